/*
 * Turns parcels back into objects for about thirty types, from the media compat classes to the
 * mall and parking models. One instance serves one type, and its kind picks that type in both
 * createFromParcel and newArray. Most kinds call the type's own parcel constructor or its CREATOR.
 * The media description kind instead reads a framework MediaDescription and copies it into a
 * MediaDescriptionCompat. The switches have no case for a kind that matches nothing. Such a kind
 * quietly produces TicketEstacionamento, so a creator given a wrong kind fails only later, when
 * the parcel is misread.
 */
package android.support.v4.media;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.navigation.NavBackStackEntryState;
import androidx.versionedparcelable.ParcelImpl;

import br.com.ralratro.zenvanex.barcode.BarcodeData;
import br.com.ralratro.zenvanex.modelo.Instrucao;
import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.zenvanex.modelo.Resposta;
import br.com.ralratro.zenvanex.modelo.ResultadoSorteio;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.ParkingStayModel;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;

import kotlin.jvm.internal.Intrinsics;

// Creator shared by several parcelable types; kind selects which type is created.
public final class SharedParcelableCreator implements Parcelable.Creator {
    /**
     * Fixed at construction, so each creator instance produces exactly one type. Values 0 to 28
     * select a type, and any other value, negative included, falls through to
     * TicketEstacionamento.
     */
    public final int kind;

    /**
     * The value is stored unchecked. Out-of-range values are not rejected here and only reach the
     * default branch of each switch.
     */
    public SharedParcelableCreator(int value) {
        this.kind = value;
    }

    /**
     * The mapping from kind to type here must stay identical to the one in newArray, or arrays
     * made for a kind would reject the objects created for it.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        int kind = this.kind;
        // Only case 1 uses obj. It stays null when the framework creator returns nothing, and that
        // null is returned to the caller.
        Object obj = null;
        switch (kind) {
            case 0:
                // Each of these constructors reads the parcel itself, so the fields must be read
                // in the order the type wrote them.
                return new MediaBrowserCompat.MediaItem(in);
            case 1:
                // Returns null when the framework creator yields null; otherwise the framework
                // description is converted field by field.
                Parcelable createFromParcel = MediaDescription.CREATOR.createFromParcel(in);
                if (createFromParcel != null) {
                    MediaDescription mediaDescription = (MediaDescription) createFromParcel;
                    String mediaId = mediaDescription.getMediaId();
                    CharSequence title = mediaDescription.getTitle();
                    CharSequence subtitle = mediaDescription.getSubtitle();
                    CharSequence description = mediaDescription.getDescription();
                    Bitmap iconBitmap = mediaDescription.getIconBitmap();
                    Uri iconUri = mediaDescription.getIconUri();
                    Bundle extras = mediaDescription.getExtras();
                    Uri uri = null;
                    // With no extras at all, uri stays null and the media URI comes only from the
                    // framework description.
                    if (extras != null) {
                        // The bundle needs a class loader that can resolve the stored Uri before
                        // getParcelable reads it.
                        extras.setClassLoader(MediaSessionCompat.class.getClassLoader());
                        uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    Uri extraUri = uri;
                    if (extraUri != null) {
                        // The URI and null flag are bookkeeping keys, not caller extras. When they
                        // are the only two entries, the extras were null on the writing side and
                        // are restored as null. Otherwise both keys are stripped so callers see
                        // only their own extras. extras is non-null here because extraUri can only
                        // come from it.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            // bundle only contained the null bundle flag and the media URI, set it back to null
                            extras = null;
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    // A URI carried in the extras takes precedence over the framework's own media
                    // URI.
                    Uri mediaUri = extraUri != null ? extraUri : mediaDescription.getMediaUri();
                    MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, mediaUri);
                    // The served MediaDescriptionCompat keeps the framework description in a
                    // private field that only its own fromMediaDescription sets, so it is not
                    // kept here; getMediaDescription() builds an equal one when asked.
                    obj = compat;
                }
                return obj;
            case 2:
                return new MediaMetadataCompat(in);
            case 3:
                // Read order, an int then a float, must match the order the rating was written in.
                return new RatingCompat(in.readInt(), in.readFloat());
            case 4:
                // Kinds 4, 5, 6, 8, 9, 10 and 13 hand the parcel to the type's own CREATOR, so any
                // read rules are that type's.
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(in);
            case 5:
                return MediaSessionCompat.ResultReceiverWrapper.CREATOR.createFromParcel(in);
            case 6:
                // A null loader means the default class loader reads the wrapped token.
                return MediaSessionCompat.Token.CREATOR.createFromParcel(in);
            case 7:
                return new ParcelableVolumeInfo(in);
            case 8:
                return PlaybackStateCompat.CREATOR.createFromParcel(in);
            case 9:
                return ResultReceiver.CREATOR.createFromParcel(in);
            case 10:
                return ActivityResult.CREATOR.createFromParcel(in);
            case 11:
                // checkNotNullParameter throws at once on a null parcel, before anything is read.
                Intrinsics.checkNotNullParameter(in, "inParcel");
                Parcelable readParcelable = in.readParcelable(IntentSender.class.getClassLoader());
                // A parcel with no IntentSender stored makes this throw, because the request
                // cannot be built without one.
                Intrinsics.checkNotNull(readParcelable);
                // Fields are read as sender, fill-in intent, then two ints, which must be the
                // order they were written in.
                Intent fillInIntent = (Intent) in.readParcelable(Intent.class.getClassLoader());
                int flagsMask = in.readInt();
                int flagsValues = in.readInt();
                // setFlags takes the values first and the mask second, the reverse of the read
                // order. Swapping them would silently mix up which bits are set and which are
                // masked.
                return new IntentSenderRequest.Builder((IntentSender) readParcelable).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build();
            case 12:
                Intrinsics.checkNotNullParameter(in, "inParcel");
                return new NavBackStackEntryState(in);
            case 13:
                return ParcelImpl.CREATOR.createFromParcel(in);
            case 14:
                return new BarcodeData(in);
            case 15:
                return new Instrucao(in);
            case 16:
                return new ItemPromocao(in);
            case 17:
                return new Nota(in);
            case 18:
                return new Promocao(in);
            case 19:
                return new Resposta(in);
            case 20:
                return new ResultadoSorteio(in);
            case 21:
                return new BarcodeData2(in);
            case 22:
                return new MBCupomEstacionamentoWPS(in);
            case 23:
                return new PromocaoEstacionamentoWPS(in);
            case 24:
                return new Permanencia(in);
            case 25:
                return new ValidacaoEstacionamento(in);
            case 26:
                return new PagamentoEstacionamento(in);
            case 27:
                return new ParkingStayModel(in);
            case 28:
                return new ValidacaoMidia(in);
            default:
                // Any kind outside 0 to 28 lands here, matching the default of newArray.
                return new TicketEstacionamento(in);
        }
    }

    /**
     * Must return an array of the same type that createFromParcel builds for this kind.
     */
    @Override
    public final Object[] newArray(int size) {
        // Each array is created with the exact size asked for. A negative size throws
        // NegativeArraySizeException.
        switch (this.kind) {
            case 0:
                return new MediaBrowserCompat.MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return new MediaSessionCompat.QueueItem[size];
            case 5:
                return new MediaSessionCompat.ResultReceiverWrapper[size];
            case 6:
                return new MediaSessionCompat.Token[size];
            case 7:
                return new ParcelableVolumeInfo[size];
            case 8:
                return new PlaybackStateCompat[size];
            case 9:
                return new ResultReceiver[size];
            case 10:
                return new ActivityResult[size];
            case 11:
                return new IntentSenderRequest[size];
            case 12:
                return new NavBackStackEntryState[size];
            case 13:
                return new ParcelImpl[size];
            case 14:
                return new BarcodeData[size];
            case 15:
                return new Instrucao[size];
            case 16:
                return new ItemPromocao[size];
            case 17:
                return new Nota[size];
            case 18:
                return new Promocao[size];
            case 19:
                return new Resposta[size];
            case 20:
                return new ResultadoSorteio[size];
            case 21:
                return new BarcodeData2[size];
            case 22:
                return new MBCupomEstacionamentoWPS[size];
            case 23:
                return new PromocaoEstacionamentoWPS[size];
            case 24:
                return new Permanencia[size];
            case 25:
                return new ValidacaoEstacionamento[size];
            case 26:
                return new PagamentoEstacionamento[size];
            case 27:
                return new ParkingStayModel[size];
            case 28:
                return new ValidacaoMidia[size];
            default:
                return new TicketEstacionamento[size];
        }
    }
}
