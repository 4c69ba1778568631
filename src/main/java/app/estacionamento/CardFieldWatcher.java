/*
 * Reacts to edits in the card payment form. One watcher class is attached three times by
 * PagamentoCartaoActivity.onCreate, and the mode number picks what it does. Mode 0 sits on the
 * brand field and empties the security code. Mode 1 sits on the card number and derives both the
 * brand and the number's length cap. Any other mode sits on the security code and caps it by
 * brand. Because mode 1 writes the brand through setBandeira, which rewrites the brand field, each
 * number change that reaches it also fires mode 0 and clears the code.
 */
package app.estacionamento;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

import app.api.ApiUtils;

public final class CardFieldWatcher implements TextWatcher {
    public final PagamentoCartaoActivity activity;
    /**
     * 0 for the brand field, 1 for the card number, any other value for the security code.
     */
    public final int mode;

    public CardFieldWatcher(PagamentoCartaoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts; the other two callbacks are required by TextWatcher and do nothing.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        PagamentoCartaoActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.codigoSegurancaField.setText("");
                break;
            case 1:
                String numero = charSequence.toString();
                // Length cap for the number field, lowered to 15 only when the brand found is
                // "Amex".
                int tamanho = 16;
                // Outside 13 to 16 characters no brand is tried and the brand is cleared, so each
                // keystroke of the first 12 digits also empties the security code through mode 0.
                if (numero.length() < 13 || numero.length() > 16) {
                    activity.setBandeira(null);
                } else {
                    // detects the card brand from the number prefix and length
                    String bandeira;
                    // Branches are tried in order and the first match wins. The listed 4-prefixed
                    // codes such as 438935 or 4011 are caught here, ahead of the plain "4" test
                    // below, and the "50" test must stay ahead of the broader "5" test. Most
                    // branches also demand an exact length, so a 13-digit number starting with 4
                    // skips this one and reaches the "4" branch.
                    if (Pattern.compile("^((((636368)|(438935)|(504175)|(451416)|(636297)|(509040)|(509042)|(509043)|(509045)|(509046)|(509047)|(509048)|(509049)|(509050)|(509051)|(509052)|(509064)|(509066)|(509067)|(509068)|(509069)|(509074))\\d{0,10})|((5067)|(4576)|(4011))\\d{0,12})$").matcher(numero).find()
                            && numero.length() == 16) {
                        bandeira = "Elo";
                    } else if (Pattern.compile("^(606282\\d{10}(\\d{3})?)|(3841\\d{15})$").matcher(numero).find()
                            && numero.length() == 16) {
                        bandeira = "Hipercard";
                    } else if (Pattern.compile("^((6011\\d{12})|(64[4-9]\\d{13})|(65\\d{14}))$").matcher(numero).find()
                            && numero.length() == 16) {
                        bandeira = "Discover";
                    } else if (numero.startsWith("4") && (numero.length() == 13 || numero.length() == 16)) {
                        bandeira = "Visa";
                    } else if (numero.startsWith("50") && numero.length() == 16) {
                        bandeira = "Aura";
                    } else if (numero.startsWith("5") && numero.length() == 16) {
                        bandeira = "Mastercard";
                    } else if ((numero.startsWith("34") || numero.startsWith("37")) && numero.length() == 15) {
                        bandeira = "Amex";
                    } else if (numero.startsWith("35") && numero.length() == 16) {
                        bandeira = "Jcb";
                    } else if ((numero.startsWith("301") || numero.startsWith("305") || numero.startsWith("36") || numero.startsWith("38"))
                            && (numero.length() == 14 || numero.length() == 16)) {
                        bandeira = "Diners";
                    } else {
                        bandeira = "Indeterminada";
                    }

                    // "Indeterminada" is never shown; the brand field is cleared instead and the
                    // cap stays at 16.
                    if (!bandeira.equalsIgnoreCase("Indeterminada")) {
                        if ("Amex".equals(bandeira)) {
                            tamanho = 15;
                        }
                        activity.setBandeira(bandeira);
                    } else {
                        activity.setBandeira(null);
                    }

                    ApiUtils.setMaxLength(activity.numeroCartaoField, tamanho);
                }
                break;
            default:
                EditText codigoField = activity.codigoSegurancaField;
                String bandeira = activity.getBandeira();
                // Runs on each security-code edit: the cap is reset to 3 and raised to 4 only
                // while the brand field reads "Amex", ignoring case.
                ApiUtils.setMaxLength(codigoField, 3);
                if ("Amex".equalsIgnoreCase(bandeira)) {
                    ApiUtils.setMaxLength(codigoField, 4);
                    codigoField.getText().length();
                } else {
                    codigoField.getText().length();
                }
                break;
        }
    }
}
