/*
 * Static helpers for the registration form: isValid checks a CPF's length and check digits, and
 * getFieldLabel turns a server field key into a readable label.
 */
package br.com.ralratro.mobitsplaza;

import java.util.Locale;

/**
 * CPF checks and the labels of the registration fields named in server errors.
 */
public final class CpfValidator {
    private CpfValidator() {
    }

    /**
     * True for a CPF with 11 digits (dots and dash allowed), not all equal, whose two check digits
     * match.
     */
    public static boolean isValid(String cpf) {
        if (cpf == null) {
            return false;
        }
        // Dots, dashes and whitespace are removed, so the formatted and bare forms of a number are
        // checked alike.
        String digitos = cpf.replaceAll("[.\\-\\s]", "");
        // Eleven equal digits satisfy the check-digit arithmetic, so they are refused here first.
        if (!digitos.matches("\\d{11}") || digitos.chars().distinct().count() == 1) {
            return false;
        }
        // Position 9 uses weights 10 down to 2 over the first nine digits, and position 10 uses
        // weights 11 down to 2 over ten digits; e.g. a sum of 295 gives 2950 % 11 = 2, which must
        // equal the tenth digit.
        for (int posicao = 9; posicao <= 10; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (digitos.charAt(i) - '0') * (posicao + 1 - i);
            }
            int digito = (soma * 10) % 11;
            // A remainder of 10 stands for check digit 0.
            if (digito == 10) {
                digito = 0;
            }
            if (digito != digitos.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * The label of a field named in a server error: the name written out ("data_nascimento" ->
     * "Data nascimento"); the acronym fields (e.g. "cpf", "cep") are written in capitals.
     */
    public static String getFieldLabel(String fieldName, String... acronyms) {
        for (String acronym : acronyms) {
            if (fieldName.equalsIgnoreCase(acronym)) {
                return fieldName.toUpperCase(Locale.ROOT);
            }
        }
        String texto = fieldName.replace('_', ' ');
        // An empty name is returned as it is, which avoids charAt(0) on it; only the first letter
        // is raised and the rest keep their case.
        return texto.isEmpty() ? texto : Character.toUpperCase(texto.charAt(0)) + texto.substring(1);
    }
}
