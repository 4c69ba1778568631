/*
 * Static helpers for unrelated callers: Parcel field writers, SQLite table checks and file
 * permissions, CPF validation, lazily built executor singletons, floor-plan and payment screen
 * launchers, a tracing check, and string formatting. The Parcel writers share one layout. Each
 * field starts with an int holding the field id in its low 16 bits and a size in its high 16 bits.
 * Variable-length fields get their length patched in afterwards by writeSizeHeader and
 * writeSizeFooter, which must be called as a pair around the payload. The class is abstract, and
 * subclasses supply the two callback methods.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import executors.AppTaskExecutor;
import executors.MainThreadExecutor;
import executors.MainThreadExecutorHolder;
import measurement.MeasurementComponent;
import measurement.MeasurementLogger;
import sdk.SdkClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NavigationHelper {
    /**
     * Cached by isTraceEnabled the first time it falls back to reflection; both stay at their
     * defaults until then.
     */
    public static long traceTagApp = 0;
    public static Method isTagEnabledMethod = null;

    /**
     * A null list writes nothing at all, so the field is absent rather than empty; otherwise the
     * string list sits between a size header and footer.
     */
    public static void writeStringListField(Parcel parcel, int fieldId, List field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeStringList(field);
        writeSizeFooter(parcel, size);
    }

    /**
     * Writes the map as a JSON object in the map's iteration order, each value quoted or written
     * as bare null. For example, a map of a to "1" and b to null gives {"a":"1","b":null}, and an
     * empty map gives {}. Keys and values must be Strings or the casts throw ClassCastException.
     */
    public static void appendJsonMap(StringBuilder stringBuilder, HashMap map) {
        stringBuilder.append("{");
        boolean isFirst = true;
        for (Object obj : map.keySet()) {
            String key = (String) obj;
            // The comma goes before every entry except the first, so no trailing comma appears.
            if (!isFirst) {
                stringBuilder.append(",");
            }
            String value = (String) map.get(key);
            stringBuilder.append("\"");
            stringBuilder.append(key);
            stringBuilder.append("\":");
            if (value == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append("\"");
                stringBuilder.append(value);
                stringBuilder.append("\"");
            }
            isFirst = false;
        }
        stringBuilder.append("}");
    }

    /**
     * After the size header comes the element count. Then each element is written either as 0 for
     * null or as a length-prefixed parcelable from writeParcelableWithSize, all with the caller's
     * flags.
     */
    public static void writeParcelableArrayField(Parcel parcel, int fieldId, Parcelable[] field, int flags) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        int length = field.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = field[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, parcelable, flags);
            }
        }
        writeSizeFooter(parcel, size);
    }

    /**
     * Same layout as the array writer, but elements are written with flags 0, and each element
     * must be a Parcelable or the cast throws.
     */
    public static void writeParcelableListField(Parcel parcel, int fieldId, List field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        int length = field.size();
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = (Parcelable) field.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, parcelable, 0);
            }
        }
        writeSizeFooter(parcel, size);
    }

    /**
     * Subclasses must implement both callbacks; no method in this class calls them.
     */
    public abstract void onFailure(Throwable th);

    public abstract void onResult(SdkClient client);

    /**
     * Writes the field header with a placeholder length and returns the position where the field data starts.
     */
    public static int writeSizeHeader(Parcel parcel, int fieldId) {
        // 0xffff in the high half marks that the size is held in the following int rather than in
        // the header. fieldId must fit in the low 16 bits or it would overlap that marker.
        parcel.writeInt(fieldId | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Makes sure a table exists with the expected columns. It creates the table with tableCode
     * when the lookup finds no row or fails. It then checks the columns against the
     * comma-separated required names in tableId and the optional name/statement pairs. A missing
     * required column, or any SQLite failure in the column phase, is logged to the error logger
     * and rethrown; unrecognised extra columns are only warned about.
     */
    public static void verifyTable(MeasurementComponent component, SQLiteDatabase db, String tableName, String tableCode, String tableId, String[] optionalColumns) {
        MeasurementLogger logger = component.warningLogger;
        Cursor cursor = null;
        boolean tableExists = false;
        try {
            cursor = db.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{tableName}, null, null, null);
            // moveToFirst is true only if SQLITE_MASTER has a row with this name; on a query error
            // tableExists stays false, so the create statement still runs.
            tableExists = cursor.moveToFirst();
        } catch (SQLiteException e) {
            logger.logWithValues(tableName, e, "Error querying for table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!tableExists) {
            db.execSQL(tableCode);
        }
        try {
            Set hashSet = new HashSet();
            // LIMIT 0 returns no rows, only the column names; the capacity 22 is the combined
            // length of the two literal pieces.
            String stringBuilder = new StringBuilder((tableName.length() + 22)).append("SELECT * FROM ").append(tableName).append(" LIMIT 0").toString();
            Cursor rawQuery = db.rawQuery(stringBuilder, null);
            try {
                Collections.addAll(hashSet, rawQuery.getColumnNames());
            } finally {
                rawQuery.close();
            }
            // tableId is split on bare commas without trimming, so "a,b" yields a and b, but "a,
            // b" looks for " b". Each name found is removed from the set, so only unaccounted
            // columns remain.
            String[] split = tableId.split(",");
            int length = split.length;
            for (int i = 0; i < length; i++) {
                String str = split[i];
                if (!hashSet.remove(str)) {
                    StringBuilder message = new StringBuilder(((tableName.length() + 35) + String.valueOf(str).length()));
                    message.append("Table ").append(tableName).append(" is missing required column: ").append(str);
                    throw new SQLiteException(message.toString());
                }
            }
            // Pairs of column name and the statement that adds it when missing
            if (optionalColumns != null) {
                // optionalColumns must have even length; with an odd length and the final name
                // missing, reading optionalColumns[i2 + 1] throws ArrayIndexOutOfBoundsException.
                for (int i2 = 0; i2 < optionalColumns.length; i2 += 2) {
                    if (!hashSet.remove(optionalColumns[i2])) {
                        db.execSQL(optionalColumns[i2 + 1]);
                    }
                }
            }
            // Columns still in the set were neither required nor optional; they are reported but
            // left in place.
            if (hashSet.isEmpty()) {
                return;
            }
            logger.logWithValues(tableName, TextUtils.join(", ", hashSet), "Table has extra columns. table, columns");
        } catch (SQLiteException e3) {
            // This catch also receives the SQLiteException thrown for a missing required column,
            // so that case is logged here too before being rethrown.
            component.errorLogger.logWithValue(tableName, "Failed to verify columns on table that was just created");
            throw e3;
        }
    }

    /**
     * Fills in the length placeholder written by {@link #writeSizeHeader(Parcel, int)}.
     */
    public static void writeSizeFooter(Parcel parcel, int offset) {
        // Example: a header written at position 100 puts the id at 100 and the placeholder at 104,
        // and returns 108. If the payload ends at 120, 12 is written at 104 and the position goes
        // back to 120 so later writes append.
        int size = parcel.dataPosition();
        parcel.setDataPosition(offset - 4);
        parcel.writeInt(size - offset);
        parcel.setDataPosition(size);
    }

    /**
     * Clears read and write access for everyone, then grants them back to the owner only. Clearing
     * must come first because the owner-only calls change only the owner's bits. Each failed
     * change is only logged, and the remaining calls still run.
     */
    public static void restrictDatabaseFilePermissions(MeasurementComponent component, SQLiteDatabase db) {
        File file = new File(db.getPath());
        if (!file.setReadable(false, false)) {
            component.warningLogger.log("Failed to turn off database read permission");
        }
        if (!file.setWritable(false, false)) {
            component.warningLogger.log("Failed to turn off database write permission");
        }
        if (!file.setReadable(true, true)) {
            component.warningLogger.log("Failed to turn on database read permission for owner");
        }
        if (!file.setWritable(true, true)) {
            component.warningLogger.log("Failed to turn on database write permission for owner");
        }
    }

    /**
     * Writes an int that ends up holding the byte length of the parcelable's data, followed by
     * that data. The 1 is a placeholder overwritten once the end is known, and the position is
     * restored so writing continues after the data.
     */
    public static void writeParcelableWithSize(Parcel parcel, Parcelable p, int parcelableFlags) {
        int start = parcel.dataPosition();
        parcel.writeInt(1);
        int start2 = parcel.dataPosition();
        p.writeToParcel(parcel, parcelableFlags);
        int end2 = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end2 - start2);
        parcel.setDataPosition(end2);
    }

    /**
     * Clamps value into the range from updatedValue to defValue: clampInt(15, 0, 10) gives 10,
     * clampInt(-3, 0, 10) gives 0 and clampInt(7, 0, 10) gives 7. If the lower bound exceeds the
     * upper, a value below the lower bound still returns the lower bound.
     */
    public static int clampInt(int value, int updatedValue, int defValue) {
        return value < updatedValue ? updatedValue : value > defValue ? defValue : value;
    }

    /**
     * Checks a CPF after stripping dots and dashes. It needs exactly 11 characters, not all the
     * same and not 12345678909, whose last two digits equal the two mod-11 check digits computed
     * from the digits before them. A null input throws NullPointerException, and a non-digit
     * character makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isValidCpf(String strCpf) {
        int i;
        int soma;
        boolean mesmoDigitoVerificador = true;
        strCpf = strCpf.replace(".", "").replace("-", "");
        if (strCpf.length() != 11) {
            return false;
        }
        for (int x = 1; x < 11; x++) {
            if (strCpf.charAt(x) != strCpf.charAt(0)) {
                mesmoDigitoVerificador = false;
                break;
            }
        }
        if (mesmoDigitoVerificador || "12345678909".equals(strCpf)) {
            return false;
        }
        int[] num = new int[11];
        for (i = 0; i < 11; i++) {
            num[i] = Integer.parseInt(String.valueOf(strCpf.charAt(i)));
        }
        i = 0;
        soma = 0;
        // Example with 111.444.777-35: the first nine digits weighted 10 down to 2 sum to 162, 162
        // mod 11 is 8, and 11 minus 8 gives the expected 3. A remainder of 0 or 1 requires a check
        // digit of 0.
        while (i < 9) {
            soma += (10 - i) * num[i];
            i++;
        }
        int resto = soma % 11;
        if (resto == 1 || resto == 0) {
            if (num[9] != 0) {
                return false;
            }
        } else if (num[9] != 11 - resto) {
            return false;
        }
        soma = 0;
        i = 0;
        // The second check weights the first ten digits, the first check digit included, from 11
        // down to 2. For 111.444.777-35 the sum is 204, 204 mod 11 is 6, and 11 minus 6 gives the
        // expected 5.
        while (i < 10) {
            soma += (11 - i) * num[i];
            i++;
        }
        resto = soma % 11;
        if (resto == 1 || resto == 0) {
            if (num[10] != 0) {
                return false;
            }
            return true;
        } else if (num[10] != 11 - resto) {
            return false;
        }
        return true;
    }

    /**
     * Lazily creates the shared AppTaskExecutor with double-checked locking. The unlocked read
     * serves the common case, and the second check under the class lock keeps two racing callers
     * from both constructing one.
     */
    public static AppTaskExecutor getAppSingleton() {
        if (AppTaskExecutor.instance != null) {
            return AppTaskExecutor.instance;
        }
        synchronized (AppTaskExecutor.class) {
            if (AppTaskExecutor.instance == null) {
                AppTaskExecutor.instance = new AppTaskExecutor(0);
            }
        }
        return AppTaskExecutor.instance;
    }

    /**
     * Same lazy pattern for a MainThreadExecutor built around a Handler on the main Looper.
     */
    public static MainThreadExecutor getMainThreadSingleton() {
        if (MainThreadExecutorHolder.instance != null) {
            return MainThreadExecutorHolder.instance;
        }
        synchronized (MainThreadExecutorHolder.class) {
            if (MainThreadExecutorHolder.instance == null) {
                MainThreadExecutorHolder.instance = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
            }
        }
        return MainThreadExecutorHolder.instance;
    }

    /**
     * The floor-plan screen for any screen (the home screen is not a BaseMenuActivity): the plan
     * type comes from the TIPO_PLANTA meta-data, as in createPlantaIntent(BaseMenuActivity);
     * null when neither plan type applies.
     */
    public static Intent createPlantaIntent(final android.app.Activity context) {
        int planta = 0;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            planta = bundle.getInt("TIPO_PLANTA", context.getResources().getInteger(R.integer.planta_maps));
        } catch (Exception e) {
        }
        // planta stays 0 when the metadata lookup throws, so the result is null unless one of the
        // two plan resources also equals 0.
        Intent mIntent = null;
        if (planta == context.getResources().getInteger(R.integer.planta_zapt)) {
            try {
                // The Zapt screen is loaded by class name; if the class is not found at runtime,
                // the stack trace is printed and null is returned.
                mIntent = new Intent(context.getApplicationContext(), Class.forName("br.com.ralratro.mobitsplaza.zapt.PlantaZaptActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (planta == context.getResources().getInteger(R.integer.planta_maps)) {
            // The Intent targets the runtime class of whatever sdkClient.createInstance returns
            // for PlantaGoogleMapsActivity, not the class literal directly.
            mIntent = new Intent(context.getApplicationContext(), RalratroPlazaApplication.sdkClient.createInstance(PlantaGoogleMapsActivity.class).getClass());
        }
        if (mIntent != null) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return mIntent;
    }

    /**
     * Same selection as the Activity overload; a null return means neither plan type matched.
     */
    public static Intent createPlantaIntent(final BaseMenuActivity context) {
        int planta = 0;

        try {
            // A missing key falls back to planta_maps, but
            // any failure, including absent metaData, leaves planta at 0.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            planta = bundle.getInt("TIPO_PLANTA", context.getResources().getInteger(R.integer.planta_maps));
        } catch (Exception e) {
        }

        Intent mIntent = null;
        if (planta == context.getResources().getInteger(R.integer.planta_zapt)) {
            try {
                mIntent = new Intent(context.getApplicationContext(), Class.forName("br.com.ralratro.mobitsplaza.zapt.PlantaZaptActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (planta == context.getResources().getInteger(R.integer.planta_maps)) {
            mIntent = new Intent(context.getApplicationContext(), RalratroPlazaApplication.sdkClient.createInstance(PlantaGoogleMapsActivity.class).getClass());
        }

        if (mIntent != null) {
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance
            // instead of stacking a new one.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return mIntent;
    }

    /**
     * Builds a capitalised identifier from a snake_case name. It trims the input, drops a trailing
     * _id, turns each run of underscores into a space, and keeps only runs of lowercase letters
     * and digits. For example, "user_name_id" becomes "user name", the runs user and name join
     * into "username", and the result is "Username".
     */
    public static String toCamelCase(String str, String... acronyms) {
        str = str.trim();
        if (str.length() == 0) {
            return "";
        }
        String word = str.replaceAll("_id$", "").replaceAll("_+", " ");
        StringBuilder sb = new StringBuilder();
        // Capitals, spaces and other characters match only as empty groups, so they drop out of
        // the result; an all-capital input such as "ABC" returns an empty string.
        Matcher m = Pattern.compile("([a-z\\d]*)").matcher(word);
        while (m.find()) {
            boolean isAcronym = false;
            for (String a : acronyms) {
                if (m.group(1).equals(a)) {
                    // Only a whole run that exactly equals an acronym counts; the final step still
                    // lower-cases everything after the first character of the joined result.
                    sb.append(m.group(1).toUpperCase());
                    isAcronym = true;
                    break;
                }
            }
            if (!isAcronym) {
                sb.append(m.group(1).toLowerCase());
            }
        }
        String group = sb.toString();
        if (group == null) {
            return null;
        }
        group = group.trim();
        if (group.length() == 0) {
            return "";
        }
        // A single character is simply upper-cased; longer results get a capital first letter and
        // lower case for the rest.
        if (group.length() == 1) {
            return group.toUpperCase();
        }
        return Character.toUpperCase(group.charAt(0)) + group.substring(1).toLowerCase();
    }

    /**
     * Uses Trace.isEnabled where the platform has it; older platforms raise NoSuchMethodError or
     * NoClassDefFoundError, which is swallowed so the reflective path runs. Once the reflective
     * method is cached, later calls skip Trace.isEnabled entirely.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
        }
        boolean enabled = false;
        try {
            // Fall back to the hidden Trace.isTagEnabled(long) through reflection
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, new Object[]{Long.valueOf(traceTagApp)})).booleanValue();
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is rethrown unchecked, while lookup or
            // access failures are logged at verbose level and reported as disabled.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return enabled;
        }
    }

    /**
     * Starts the payment screen for a result with request code 2001, but only when planta equals
     * the pagamento_nepos resource; any other value does nothing. The target class comes from
     * sdkClient.createInstance, as for the floor-plan screen.
     */
    public static void openPagamentoNepos(BaseActivity context, int planta) {
        if (planta == context.getResources().getInteger(R.integer.pagamento_nepos)) {
            context.startActivityForResult(new Intent(context.getApplicationContext(), RalratroPlazaApplication.sdkClient.createInstance(BaseScreenActivity.class).getClass()), 2001);
        }
    }

    public static void writeBooleanField(Parcel parcel, int fieldId, boolean field) {
        // Fixed-size fields carry their size in the high 16 bits of the header: 0x40000 is 4
        // shifted left by 16, matching the single int that follows. A boolean is stored as the int
        // 1 or 0.
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeInt(field ? 1 : 0);
    }

    public static void writeBundleField(Parcel parcel, int fieldId, Bundle field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeBundle(field);
        writeSizeFooter(parcel, size);
    }

    /**
     * The byte is widened to a full int with its sign kept, so -1 is stored as the int -1.
     */
    public static void writeByteField(Parcel parcel, int fieldId, byte field) {
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeInt(field);
    }

    public static void writeByteArrayField(Parcel parcel, int fieldId, byte[] field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeByteArray(field);
        writeSizeFooter(parcel, size);
    }

    /**
     * 0x80000 is 8 shifted left by 16, the size of the double written next; the long writers below
     * use the same header.
     */
    public static void writeDoubleField(Parcel parcel, int fieldId, double field) {
        parcel.writeInt(fieldId | 0x80000);
        parcel.writeDouble(field);
    }

    public static void writeFloatField(Parcel parcel, int fieldId, float field) {
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeFloat(field);
    }

    /**
     * A null Float writes no header at all, so readers see the field as absent rather than as a
     * value.
     */
    public static void writeFloatObjectField(Parcel parcel, int fieldId, Float field) {
        if (field == null) return;
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeFloat(field.floatValue());
    }

    /**
     * The binder goes in as a strong binder reference inside a sized field; null writes nothing.
     */
    public static void writeBinderField(Parcel parcel, int fieldId, IBinder field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeStrongBinder(field);
        writeSizeFooter(parcel, size);
    }

    public static void writeIntField(Parcel parcel, int fieldId, int field) {
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeInt(field);
    }

    public static void writeIntArrayField(Parcel parcel, int fieldId, int[] field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeIntArray(field);
        writeSizeFooter(parcel, size);
    }

    /**
     * As with Float, a null Integer writes nothing.
     */
    public static void writeIntegerObjectField(Parcel parcel, int fieldId, Integer field) {
        if (field == null) return;
        parcel.writeInt(fieldId | 0x40000);
        parcel.writeInt(field.intValue());
    }

    public static void writeLongField(Parcel parcel, int fieldId, long field) {
        parcel.writeInt(fieldId | 0x80000);
        parcel.writeLong(field);
    }

    /**
     * As with Float, a null Long writes nothing.
     */
    public static void writeLongObjectField(Parcel parcel, int fieldId, Long field) {
        if (field == null) return;
        parcel.writeInt(fieldId | 0x80000);
        parcel.writeLong(field.longValue());
    }

    /**
     * Unlike elements in the array and list writers, a single parcelable has no presence int of
     * its own; null shows only as the field being absent.
     */
    public static void writeParcelableField(Parcel parcel, int fieldId, Parcelable field, int flags) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        field.writeToParcel(parcel, flags);
        writeSizeFooter(parcel, size);
    }

    /**
     * The string is wrapped in a size header and footer; a null string writes nothing, which
     * differs from an empty string, which is written.
     */
    public static void writeStringField(Parcel parcel, int fieldId, String field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeString(field);
        writeSizeFooter(parcel, size);
    }

    public static void writeStringArrayField(Parcel parcel, int fieldId, String[] field) {
        if (field == null) return;
        int size = writeSizeHeader(parcel, fieldId);
        parcel.writeStringArray(field);
        writeSizeFooter(parcel, size);
    }
}
