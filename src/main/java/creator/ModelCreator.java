/*
 * Rebuilds the app's model objects from a Parcel and makes typed arrays for them, with one Creator
 * instance per model number. createFromParcel and newArray switch on the same kind, so each
 * model's Parcel constructor stays paired with its array type. Android calls createFromParcel when
 * unparcelling and newArray when it needs an array of that model. The kind is fixed at
 * construction, so one instance always yields the same class.
 */
package creator;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ralratro.mbleitornf.barcode.MBLBarcodeData;
import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;
import br.com.ralratro.mobitsplaza.bd.EstacionamentoBDModel;
import br.com.ralratro.mobitsplaza.bd.FavoritoBDModel;
import br.com.ralratro.mobitsplaza.model.BandeiraCartao;
import br.com.ralratro.mobitsplaza.model.Banner;
import br.com.ralratro.mobitsplaza.model.CampanhaCupom;
import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.ContatoEspecialLoja;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.FiltroDaPlanta;
import br.com.ralratro.mobitsplaza.model.ItemExtratoFidelidade;

/**
 * The models' Parcelable creator; kind is the number each model passes (1 MBLBarcodeData ... 18
 * ItemExtratoFidelidade) and picks the class read back from the parcel.
 */
@SuppressWarnings("rawtypes")
public final class ModelCreator implements Parcelable.Creator {
    /**
     * Fixed per instance, and both switches read it: a creator built with 7 reads Banner objects
     * and makes Banner arrays.
     */
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Each case calls the model's Parcel constructor, which has to read the fields in the
        // order the model wrote them; this switch only picks the class.
        switch (kind) {
            case 1: return new MBLBarcodeData(in);
            case 2: return new BannerDinamica(in);
            case 3: return new BarcodeData(in);
            case 4: return new EstacionamentoBDModel(in);
            case 5: return new FavoritoBDModel(in);
            case 6: return new BandeiraCartao(in);
            case 7: return new Banner(in);
            case 8: return new CampanhaCupom(in);
            case 9: return new Categoria(in);
            case 10: return new ContatoEspecialLoja(in);
            case 11: return new Cupom(in);
            case 12: return new CupomEmitido(in);
            case 13: return new Espetaculo(in);
            case 14: return new Evento(in);
            case 15: return new Filme(in);
            case 16: return new FiltroDaPlanta(in);
            case 18: return new ItemExtratoFidelidade(in);
            // Any kind without a case, such as 0 or a negative number, throws
            // IllegalArgumentException naming the kind, so a wrong creator fails on first use
            // instead of returning null.
            default: throw new IllegalArgumentException("ModelCreator: tipo " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The element type matches the class createFromParcel builds for the same kind, so the
        // array Android fills can hold those objects; size comes from Android and every slot
        // starts null.
        switch (kind) {
            case 1: return new MBLBarcodeData[size];
            case 2: return new BannerDinamica[size];
            case 3: return new BarcodeData[size];
            case 4: return new EstacionamentoBDModel[size];
            case 5: return new FavoritoBDModel[size];
            case 6: return new BandeiraCartao[size];
            case 7: return new Banner[size];
            case 8: return new CampanhaCupom[size];
            case 9: return new Categoria[size];
            case 10: return new ContatoEspecialLoja[size];
            case 11: return new Cupom[size];
            case 12: return new CupomEmitido[size];
            case 13: return new Espetaculo[size];
            case 14: return new Evento[size];
            case 15: return new Filme[size];
            case 16: return new FiltroDaPlanta[size];
            case 18: return new ItemExtratoFidelidade[size];
            default: throw new IllegalArgumentException("ModelCreator: tipo " + kind);
        }
    }
}
