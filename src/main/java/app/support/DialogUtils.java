/*
 * Static helpers for the parking flows: builders of AnalyticsEvent objects carrying name,
 * description, id, success and currency fields, and a sender that adds a saved-card flag and hands
 * an event to the listener from getFirebaseListener. Some builders chain, createDiscountAlert
 * calling createDiscountNotification, which starts from createConsultItemDoneNotification. Beside
 * them sit a guard that rejects a work chain when content-URI-trigger workers would pass the
 * configured limit, zlib deflate and inflate helpers, little-endian integer readers and writers,
 * and Bundle and string-format helpers.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.work.impl.WorkDatabase;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiUtils;
import app.common.SharedState;
import app.zenvanex.api.JsonHelper;
import app.estacionamento.BaseActivity;
import app.format.DateFormatter;
import app.maps.ListUtils;
import app.maps.PlaceTypeUtils;
import persistence.RoomDatabase;
import persistence.RoomStatement;
import app.work.WorkRequestInfo;
import app.work.WorkerSettings;
import app.workqueue.WorkChain;
import util.pair.WorkSpecStore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public abstract class DialogUtils {
	
	public static SharedState sharedInstance;
	

	
	 /**
	  * Always marks the event successful. A null description is left out, while the currency
	  * fields are put unconditionally. idCategory is added as the "valor_minimo" int only when
	  * positive, so 0 or a negative value leaves that key absent.
	  */
	 public static androidx.appcompat.app.AnalyticsEvent createPaymentPixDoneNotification(int idCategory, Context ctx, String name, String description, String currencySymbol, String currencyName)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "pagar_estacionamento_pix_concluido", R.string.mb_fb_cat_estacionamento);
		notif.putSuccess(true);
		notif.putName(name);
		if(description!=null){
			notif.putDescription(description);
		}

		notif.putCurrencySymbol(currencySymbol);
		notif.putCurrencyName(currencyName);

		if (idCategory > 0)
		{
			((Bundle)notif.params).putInt("valor_minimo", idCategory);
		}

		return notif;

	}
	 /**
	  * Event name and category come from createConsultItemDoneNotification, with idCategory as the
	  * category and flag as the success value; this method only adds the optional description and
	  * the two currency fields.
	  */
	 public static androidx.appcompat.app.AnalyticsEvent createDiscountNotification(int idCategory, Context ctx, String name, String description, String currencySymbol, String currencyName, boolean flag)
	{
		androidx.appcompat.app.AnalyticsEvent notif = createConsultItemDoneNotification(ctx, idCategory, flag, name);
		if(description!=null){
			notif.putDescription(description);
		}

		notif.putCurrencySymbol(currencySymbol);
		notif.putCurrencyName(currencyName);
		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createDiscountAlert(int idCategory, Context ctx, String name, String description, boolean flag)
	{
		// The discount category resource goes in the idCategory slot, so it becomes the event
		// category, while the caller's idCategory is stored as the event id on the next line; both
		// currency fields are passed as null.
		androidx.appcompat.app.AnalyticsEvent notif = createDiscountNotification(R.string.mb_fb_cat_desconto_estacionamento, ctx, name, description, null, null, flag);
		notif.putId(idCategory);
		return notif;
	}
     public static androidx.appcompat.app.AnalyticsEvent createOptionAlert(int idCategory, BaseActivity ctx, String name, String description, String currencySymbol, String currencyName, boolean flag)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "escolher_opcao_alerta", R.string.mb_fb_cat_estacionamento);
		// The "opcao" value is the localized yes or no string from the event's own context, picked
		// by flag, not a boolean.
		notif.putId(idCategory);
		((Bundle)notif.params).putString("opcao", flag ? ((Context)notif.context).getString(R.string.mb_fb_sim) : ((Context)notif.context).getString(R.string.mb_fb_nao));
		notif.putName(name);
		if(description!=null){
			notif.putDescription(description);
		}

		notif.putCurrencySymbol(currencySymbol);
		notif.putCurrencyName(currencyName);
		return notif;
	}
	public static void trackScreenView(Context ctx, String screenName)
	{
		// Does nothing when no listener is registered; the framework instance is looked up again
		// for the call itself.
		if (MBFrameworkEstacionamento.getInstance(ctx).getFirebaseListener() != null)
			MBFrameworkEstacionamento.getInstance(ctx).getFirebaseListener().exibiuTela(screenName);

	}

	 public static androidx.appcompat.app.AnalyticsEvent createDeleteItemNotification(Context ctx, int categoryCode)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "apagar_item", R.string.mb_fb_cat_estacionamento);
		notif.putId(categoryCode);
		return notif;
	}

	 public static androidx.appcompat.app.AnalyticsEvent createConsultItemDoneNotification(Context ctx, int categoryCode, boolean success, String action)
	{
		// Unlike the other builders, the category is the caller's categoryCode rather than a fixed
		// resource, which lets createDiscountNotification reuse this with a discount category.
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "consultar_item_concluido", categoryCode);
		notif.putSuccess(success);
		notif.putName(action);
		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createConsultItemNotification(Context ctx, String action)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "consultar_item", R.string.mb_fb_cat_estacionamento);
		if(action!=null)notif.putName(action);
		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createApplyDiscountNotification(Context ctx,String placaCarro, int idDesconto, String codCupom)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "aplicar_desconto", R.string.mb_fb_cat_desconto_estacionamento);
		notif.putId(idDesconto);
		notif.putDescription(placaCarro);
		notif.putName(codCupom);
		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createConsultItemStartedNotification(Context ctx, String placaCarro, int idStore, String codTicket)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "consultar_item_iniciado", R.string.mb_fb_cat_desconto_estacionamento);
		notif.putId(idStore);
		notif.putDescription(placaCarro);
		if(codTicket != null)
			notif.putName(codTicket);
		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createRequestPaymentDoneNotification(Context ctx, boolean success, String action)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "solicitar_pgto_estac_concluido", R.string.mb_fb_cat_estacionamento);
		notif.putSuccess(success);
		notif.putName(action);

		return notif;
	}
	 public static androidx.appcompat.app.AnalyticsEvent createPayDoneNotification(Context ctx, boolean success, String action)
	{
		androidx.appcompat.app.AnalyticsEvent notif = new androidx.appcompat.app.AnalyticsEvent(ctx, "pagar_estacionamento_concluido", R.string.mb_fb_cat_estacionamento);
		notif.putSuccess(success);
		notif.putName(action);
		return notif;
	}
  	public static void sendCardSavedEvent(Context ctx, androidx.appcompat.app.AnalyticsEvent notif)
	{
		// Stays false unless the active parking mode matches one of the three constants below and
		// that mode's saved-card list for the client code is non-empty; if several checks match,
		// the last one decides.
		boolean cartaoSalvo = false;


		MBFrameworkEstacionamento basePaymentActivity = MBFrameworkEstacionamento.getInstance(ctx);

		if (basePaymentActivity.getEstacionamentoAtivado() == MBFrameworkEstacionamento.WPS)
		{
			cartaoSalvo = (ApiUtils.getWpsCards(ctx,basePaymentActivity.getCodigoCliente()).isEmpty()) ? false : true;
		}

		if (basePaymentActivity.getEstacionamentoAtivado() == MBFrameworkEstacionamento.LINKC)
		{
			cartaoSalvo = (ApiUtils.getLinkcCards(ctx,basePaymentActivity.getCodigoCliente()).isEmpty()) ? false : true;
		}

  		if (basePaymentActivity.getEstacionamentoAtivado() == MBFrameworkEstacionamento.NEPOS)
		{
			// This lookup dereferences getMBGaragemNepos for the garage id, so that must be
			// non-null while this mode is active.
			cartaoSalvo = (ApiUtils.getNeposCards(ctx,basePaymentActivity.getCodigoCliente(), basePaymentActivity.getMBGaragemNepos().getIdEstacionamento()).isEmpty()) ? false : true;
		}
	
 

		// The card lookups above run regardless; the flag is written into the event params as a
		// localized yes or no and the event is dispatched by its eventName only when a listener
		// exists.
		if (MBFrameworkEstacionamento.getInstance(ctx).getFirebaseListener() != null)

		{
			((Bundle)notif.params).putString("cartao_credito_gravado", cartaoSalvo ? ((Context)notif.context).getString(R.string.mb_fb_sim) : ((Context)notif.context).getString(R.string.mb_fb_nao));
			MBFrameworkEstacionamento.getInstance(ctx).getFirebaseListener().realizouEvento((String)notif.eventName, (Bundle)notif.params);
		}
	}
	
  public static final void checkContentUriWorkerLimit(final WorkDatabase database, final WorkerSettings configuration, final WorkChain continuation) {
        // A stack of chains to visit; each pass pops the last entry and adds its count of
        // content-URI-trigger requests to newCount.
        final ArrayList pending = ListUtils.arrayListOf(new WorkChain[]{continuation});
        int enqueuedCount = 0;
        int newCount = 0;
        while (!pending.isEmpty()) {
            if (pending.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            final List work = ((WorkChain) pending.remove(ListUtils.lastIndex(pending))).requests;
            Iterable iterable = (Iterable) work;
            int count;
            if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                count = 0;
            } else {
                count = 0;
                for (WorkRequestInfo request : (Iterable<WorkRequestInfo>) iterable) {
                    // The pre-increment inside the condition only runs for requests with
                    // content-URI triggers, and a result below zero means the int wrapped past
                    // Integer.MAX_VALUE.
                    if (request.spec.constraints.hasContentUriTriggers() && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            newCount += count;
        }
        // When the chain adds no such workers the database is never queried, so ordinary enqueues
        // cost nothing here.
        if (newCount == 0) {
            return;
        }
        final WorkSpecStore workSpecStore = database.workSpecDao();
        // Counts stored specs that have non-empty content_uri_triggers and whose state is outside
        // the listed codes; the statement is released in the finally below.
        final RoomStatement query = RoomStatement.acquire(0, "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
        final RoomDatabase db = workSpecStore.database;
        db.assertNotSuspendingTransaction();
        final Cursor cursor = db.query(query);
        try {
            // An empty result leaves enqueuedCount at 0; closing the cursor and releasing the
            // statement happen even if reading throws.
            if (cursor.moveToFirst()) {
                enqueuedCount = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        final int limit = configuration.contentUriTriggerWorkersLimit;
        // Equal to the limit is allowed: with limit 8 and 6 already enqueued, adding 2 passes (8)
        // but adding 3 throws (9).
        if (enqueuedCount + newCount > limit) {
            throw new IllegalArgumentException(PlaceTypeUtils.appendAndBuild(new StringBuilder("Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: ").append(limit).append(";\nalready enqueued count: ").append(enqueuedCount).append(";\ncurrent enqueue operation count: "), newCount, ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."));
        }
     }
 
	
		 /**
		  * Level 1 is Deflater.BEST_SPEED, and the default Deflater writes zlib-wrapped output,
		  * which inflate below reads back with a default Inflater.
		  */
		 public static byte[] deflate(byte[] data) throws IOException
		{
			//Crio o objeto Deflater e seleciono o nível de compressão
			Deflater deflater = new Deflater(1);

			//Crio um ByteArrayOutputStream que recebe os dados compactados
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			// Closing the stream at the end of the try finishes the compressed data, so
			// toByteArray must run after the block; the stream does not end a Deflater it was
			// handed, hence the explicit end in finally.
			try (//Crio o DeflaterOutputStream, o qual é um tipo especial de FilterOutputStream que escreve os dados fornecidos no Deflator
				 DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
				//Uso o DeflaterOutputStream para escrever o que está em data no ByteArrayOutputStream
				deflaterOutputStream.write(data);
			} finally {
				//Elimino o Deflater
				deflater.end();
			}
			//O ByteArrayOutputStream ainda não é um array de bytes, mas este método traduz seu conteúdo para uma array de bytes
			return byteArrayOutputStream.toByteArray();
		}

		 public static byte[] readFully(InputStream stream, int count) throws IOException
		{
			// A single read may return fewer bytes than asked, so the loop keeps reading into the
			// remaining space; count 0 returns an empty array without reading, and a stream that
			// ends early throws IllegalStateException.
			byte[] buffer = new byte[count];
			for (int offset = 0; offset < count; ) {
				int c = stream.read(buffer, offset, count - offset);
				if (c < 0) {
					throw new IllegalStateException(JsonHelper.concat("Not enough bytes to read: ", count));
				}
				offset += c;
			}
			return buffer;
		}
		 
		 public static byte[] inflate(FileInputStream in, int compressedSize, int uncompressedSize) throws IOException
		{
			Inflater inflater = new Inflater();
			try {
				// The output buffer is sized from uncompressedSize up front, and each inflate call
				// is limited to the space still left in it.
				byte[] uncompressedBytes = new byte[uncompressedSize];
				byte[] buffer = new byte[2048];

				int totalBytesRead = 0;
				int totalBytesInflated = 0;

				// Stops once the zlib stream ends, a preset dictionary is asked for, or
				// compressedSize bytes have been consumed; input arrives in reads of up to 2048
				// bytes.
				while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
					int bytesRead = in.read(buffer);

					if (bytesRead < 0) {
						throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + compressedSize + " bytes");
					}

					inflater.setInput(buffer, 0, bytesRead);

					try {
						// totalBytesRead grows only after a chunk inflates without a
						// DataFormatException, which is rethrown as IllegalStateException carrying
						// just its message.
						totalBytesInflated += inflater.inflate(uncompressedBytes, totalBytesInflated, uncompressedSize - totalBytesInflated);
						totalBytesRead += bytesRead;
					} catch (DataFormatException e) {
						throw new IllegalStateException(e.getMessage());
					}
				}

				// Both checks must pass: the bytes read must total exactly compressedSize and the
				// inflater must have reached the end of the stream, which also rejects the
				// dictionary case that ended the loop.
				if (totalBytesRead != compressedSize) {
					throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalBytesRead);
				}
				if (!inflater.finished()) {
					throw new IllegalStateException("Inflater did not finish");
				}

				return uncompressedBytes;
			} finally {
				inflater.end();
			}
		}

		 public static long readLongLE(InputStream stream, int count) throws IOException
		{
			long result = 0;
			byte[] b = readFully(stream, count);
			for (int i = 0; i < count; i++) {
				// Masking with 0xFF stops sign extension, then byte i is shifted into bits 8*i;
				// bytes 0x34, 0x12 with count 2 give 0x34 + 0x1200 = 4660. Counts above 8 wrap,
				// since a long shift uses only the low six bits of its distance.
				result += ((long) (b[i] & 0xFF)) << 8 * i;
			}
			return result;
		}

		 public static int readShortLE(InputStream stream) throws IOException
		{
			// Two unsigned bytes, so the int is in 0 to 65535.
			return (int) readLongLE(stream, 2);
		}

		 public static void writeLongLE(ByteArrayOutputStream outputStream, long l, int count) throws IOException
		{
			byte[] bytes = new byte[count];
			for (int i = 0; i < count; i++) {
				// The mirror of readLongLE: byte i holds bits 8*i to 8*i+7, so 4660 with count 2
				// writes 0x34 then 0x12; higher bytes of l are dropped.
				long temp = l >> 8 * i;
				bytes[i] = (byte) (temp & 0xFF);
			}
			outputStream.write(bytes);
		}

		 public static void writeShortLE(ByteArrayOutputStream outputStream, int i) throws IOException
		 {
			 writeLongLE(outputStream, i, 2);
		 }


	/**
	 * Returns the value stored under {@code name} in the bundle, or the fallback when there is none.
	 *
	 * @param bundle   Bundle to read from.
	 * @param name     Key of the value to return.
	 * @param clazz    Expected type.
	 * @param fallback Value to be returned if no value is found.
	 * @return The stored value, or the fallback.
	 * @throws IllegalStateException if the stored value is not of the expected type.
	 */
	public static Object getConditionalProperty(Bundle bundle, String name, Class clazz, Object fallback){
		Object property = bundle.get(name);
		if(property == null){
			return fallback;
		}
		// isAssignableFrom accepts subclasses, so asking for Number passes a stored Long; a key
		// mapped to null returns the fallback just like a missing key.
		if(!clazz.isAssignableFrom(property.getClass())){
			throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
					name, clazz.getCanonicalName(), property.getClass().getCanonicalName()));
		}
		return property;
	}

	/**
	 * Substitutes each {@code %s} in {@code template} with an argument. These are matched by
	 * position - the first {@code %s} gets {@code args[0]}, etc. If there are more arguments than
	 * placeholders, the unmatched arguments will be appended to the end of the formatted message in
	 * square braces.
	 *
	 * @param template a non-null string containing 0 or more {@code %s} placeholders.
	 * @param args the arguments to be substituted into the message template. Each argument is
	 *     replaced in the array by its string form; null becomes "null", and an argument whose
	 *     toString() throws is logged and described instead.
	 */
	public static String lenientFormat(String template, Object... args) {
		// convert every argument to a string, tolerating a failing toString()
		for (int index = 0; index < args.length; index++) {
			Object arg = args[index];
			if (arg == null) {
				arg = "null";
			} else {
				try {
					arg = arg.toString();
				} catch (Exception e) {
					// The identity form class@hexhash is built without calling the failing
					// toString again.
					String objectToString = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
					Logger.getLogger("com.google.common.base.Strings")
							.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
							"Exception during lenientFormat for ".concat(objectToString), e);
					arg = "<" + objectToString + " threw " + e.getClass().getName() + ">";
				}
			}
			// Each slot of the caller's array is overwritten with a String, so args holds only
			// strings after this loop.
			args[index] = arg;
		}

		// start substituting the arguments into the '%s' placeholders
		StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
		int templateStart = 0;
		int i = 0;
		while (i < args.length) {
			// Each pass copies the text before the next %s and one argument, then skips the two
			// placeholder characters; with template "a %s b %s" and args 1, 2, 3 the result is "a
			// 1 b 2 [3]".
			int placeholderStart = template.indexOf("%s", templateStart);
			// Placeholders beyond the arguments stay as literal %s: "x=%s y=%s" with one argument
			// "1" gives "x=1 y=%s".
			if (placeholderStart == -1) {
				break;
			}
			builder.append(template, templateStart, placeholderStart);
			builder.append(args[i++]);
			templateStart = placeholderStart + 2;
		}
		builder.append(template, templateStart, template.length());

		// if we run out of placeholders, append the extra args in square braces
		if (i < args.length) {
			builder.append(" [");
			builder.append(args[i++]);
			while (i < args.length) {
				builder.append(", ");
				builder.append(args[i++]);
			}
			builder.append(']');
		}

		return builder.toString();
	}
	public static void putBundleValue(Bundle bundle, Object value) {
		// Double and Long keep their types; anything else, such as an Integer 5, is stored as the
		// string "5", and a null value throws from toString. Everything goes under the single key
		// "value".
		if (value instanceof Double) {
			bundle.putDouble("value", ((Double) value).doubleValue());
		} else if (value instanceof Long) {
			bundle.putLong("value", ((Long) value).longValue());
		} else {
			bundle.putString("value", value.toString());
		}
	}
}
