/*
 * Static helpers with no shared mutable state. Every formatting or parsing call builds its own
 * SimpleDateFormat, which is not safe to share between threads, in the pt-BR locale. Server dates
 * are read by parse, which tries a fixed list of patterns in order, and the other readers and
 * formatters build on parse and formatar. The CPF and CNPJ checks strip punctuation, then verify
 * the two trailing check digits.
 */
package app.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import hashing.HashUtils;

/**
 * Date texts shown on the parking screens ("dd/MM/yyyy HH:mm"), the reformatting of the dates the
 * parking servers send, the SHA-256 signatures of the parking requests and the CPF/CNPJ checks of
 * the payment forms.
 */
public final class DateFormatter {
    private static final Locale BRASIL = new Locale("pt", "BR");
    private static final String FORMATO_TELA = "dd/MM/yyyy HH:mm";
    /**
     * The order matters because SimpleDateFormat.parse(String) may stop before the end of the
     * text. "2024-03-05T14:30:00-03:00" fails the first pattern at ".SSS" and matches the second.
     * Listing "yyyy-MM-dd'T'HH:mm:ss" first would match that text and drop its offset.
     */
    private static final String[] FORMATOS_SERVIDOR = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm"};

    private DateFormatter() {
    }

    /**
     * A null date gives "".
     */
    public static String formatar(Date data) {
        // Uses the pt-BR locale and the default time zone.
        return data == null ? "" : new SimpleDateFormat(FORMATO_TELA, BRASIL).format(data);
    }

    /**
     * A date sent by a parking server, in the screen format; throws when it is in no known format.
     */
    public static String formatar(String data) throws ParseException {
        Date lida = parse(data);
        if (lida == null) {
            throw new ParseException("Data em formato desconhecido: " + data, 0);
        }
        return formatar(lida);
    }

    public static String formatarData(Date data) {
        return formatar(data);
    }

    /**
     * Unlike formatar(String), text in no known format comes back unchanged instead of throwing.
     */
    public static String formatarData(String data) throws ParseException {
        return reformatarData(data);
    }

    public static String format(Date data) {
        return formatar(data);
    }

    /**
     * Takes any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
     */
    public static String format(Date data, String padrao) {
        return data == null ? "" : new SimpleDateFormat(padrao, BRASIL).format(data);
    }

    /**
     * Signature of a text: its SHA-256, upper-case hex.
     */
    public static String format(String texto) {
        return HashUtils.hash(texto);
    }

    public static String hash(String texto) {
        return HashUtils.hash(texto);
    }

    /**
     * A date sent by a parking server, in the screen format; text in no known format is returned
     * as it came, and null as "".
     */
    public static String reformatarData(String data) throws ParseException {
        Date lida = parse(data);
        if (lida == null) {
            // For example, "ontem" comes back as "ontem", and null becomes "".
            return data == null ? "" : data;
        }
        return formatar(lida);
    }

    /**
     * Null when the text is in none of the known formats.
     */
    public static Date parse(String data) {
        if (data == null) {
            return null;
        }
        for (String formato : FORMATOS_SERVIDOR) {
            try {
                // A pattern the platform's SimpleDateFormat rejects throws
                // IllegalArgumentException here, and the catch below moves on to the next pattern.
                SimpleDateFormat leitor = new SimpleDateFormat(formato, BRASIL);
                // Non-lenient reading rejects out-of-range fields, so "2024-13-05 10:00:00" fails
                // instead of rolling over into 2025.
                leitor.setLenient(false);
                return leitor.parse(data);
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    public static boolean isCpf(String documento) {
        return isValidCpf(documento);
    }

    public static boolean isCnpj(String documento) {
        return isValidCnpj(documento);
    }

    /**
     * 11 digits (punctuation ignored), not all equal, with both check digits right.
     */
    public static boolean isValidCpf(String documento) {
        String cpf = documento == null ? "" : documento.replaceAll("\\D", "");
        // Punctuation is stripped first, so "123.456.789-09" counts as 11 digits. Strings of one
        // repeated digit are refused because each of them passes the digit sums; eleven 1s is an
        // example.
        if (cpf.length() != 11 || cpf.chars().distinct().count() == 1) {
            return false;
        }
        // Position 9 weighs the first nine digits from 10 down to 2; position 10 weighs the first
        // ten from 11 down to 2.
        for (int posicao = 9; posicao <= 10; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (cpf.charAt(i) - '0') * (posicao + 1 - i);
            }
            // Multiplying by 10 before taking % 11 gives the check digit directly. For example, a
            // sum of 295 gives 2950 % 11 = 2, and a result of 10 becomes 0 through the final % 10.
            int digito = (soma * 10) % 11 % 10;
            if (digito != cpf.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 14 digits (punctuation ignored), not all equal, with both check digits right.
     */
    public static boolean isValidCnpj(String documento) {
        String cnpj = documento == null ? "" : documento.replaceAll("\\D", "");
        if (cnpj.length() != 14 || cnpj.chars().distinct().count() == 1) {
            return false;
        }
        // For position 12 the index pesos.length - posicao + i starts at 1, giving weights
        // 5,4,3,2,9,...,2. For position 13 it starts at 0, which adds a 6 in front.
        int[] pesos = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        for (int posicao = 12; posicao <= 13; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (cnpj.charAt(i) - '0') * pesos[pesos.length - posicao + i];
            }
            int resto = soma % 11;
            // For example, remainder 3 gives digit 8, while remainders 0 and 1 both give 0.
            int digito = resto < 2 ? 0 : 11 - resto;
            if (digito != cnpj.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Account dates (app.data.CustomerData): date and time in the screen format; text in no known
     * format is returned as it came.
     */
    public static String formatDateTime(String data) throws ParseException {
        return reformatarData(data);
    }

    /**
     * Account dates as "dd/MM/yyyy"; a date-only "yyyy-MM-dd" text is read too. Text in no known
     * format is returned as it came, and null as "".
     */
    public static String formatDate(String data) throws ParseException {
        // Any time part is dropped: "2024-03-05T14:30:00" gives "05/03/2024".
        Date lida = parseDateTime(data);
        if (lida == null) {
            return data == null ? "" : data;
        }
        return format(lida, "dd/MM/yyyy");
    }

    /**
     * Null when the text is in none of the known formats (those of parse, or "yyyy-MM-dd").
     */
    public static Date parseDateTime(String data) throws ParseException {
        Date lida = parse(data);
        // This reader is tried only after every server pattern has failed. Because it may stop
        // early, a text that starts with a date, such as "2024-03-05T14:30", is read as that day
        // at midnight.
        if (lida == null && data != null) {
            try {
                SimpleDateFormat leitor = new SimpleDateFormat("yyyy-MM-dd", BRASIL);
                leitor.setLenient(false);
                lida = leitor.parse(data);
            } catch (ParseException ignored) {
            }
        }
        return lida;
    }

    /**
     * A server date ("yyyy-MM-dd", a time may follow) in the given pattern, e.g. "dd/MM" gives
     * "05/03" for "2024-03-05"; text that is not such a date throws ParseException.
     */
    public static String converterData(String data, String padrao) throws ParseException {
        // The reader may stop before the end of the text, which is why a trailing time is
        // accepted.
        Date lida = new SimpleDateFormat("yyyy-MM-dd", BRASIL).parse(data);
        return new SimpleDateFormat(padrao, BRASIL).format(lida);
    }

    /**
     * A date in the device's short date format (e.g. 05/03/2024 in Portuguese); null gives "".
     */
    public static String formatarData(android.content.Context context, Date data) {
        // The format follows the device's date settings, not the pt-BR locale used elsewhere.
        return data == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(data);
    }

    /**
     * An instant as the servers write it, e.g. "2024-03-05T14:30:00-03:00".
     */
    public static String format(long instante) {
        // XXX writes the offset of the default time zone, so the same instant gives different text
        // on devices in different zones.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", BRASIL).format(new Date(instante));
    }

    /**
     * Like parseDateTime, but text in no known format throws ParseException instead of giving null.
     */
    public static Date parseStrict(String data) throws ParseException {
        Date lida = parseDateTime(data);
        if (lida == null) {
            // The error offset is always 0.
            throw new ParseException("Unparseable date: \"" + data + "\"", 0);
        }
        return lida;
    }
}
