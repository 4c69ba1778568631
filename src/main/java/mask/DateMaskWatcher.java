/*
 * TextWatcher that rebuilds the field's text from its digits after each change. Non-digits are
 * dropped, digits are capped at 8, and a slash goes before the third and fifth digits. The text is
 * replaced only when the result differs, and the replacement is guarded against re-entry.
 */
package mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a date field in the dd/MM/yyyy shape while the user types: only digits count, the slashes
 * are put in by the watcher, at most 8 digits. kind 0 is the date mask (the only one used).
 */
public final class DateMaskWatcher implements TextWatcher {
    public final EditText editText;
    public final int kind;
    private boolean atualizando;

    public DateMaskWatcher(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below triggers this method again; the flag makes that nested call return at
        // once.
        if (atualizando) {
            return;
        }
        // Stripping everything but digits means typed or pasted slashes never count.
        String digitos = s.toString().replaceAll("[^0-9]", "");
        if (digitos.length() > 8) {
            digitos = digitos.substring(0, 8);
        }
        StringBuilder formatado = new StringBuilder();
        for (int i = 0; i < digitos.length(); i++) {
            // For the digits "2512" the result is "25/12"; for "251220241" it is "25/12/2024", the
            // ninth digit having been cut.
            if (i == 2 || i == 4) {
                formatado.append('/');
            }
            formatado.append(digitos.charAt(i));
        }
        // Skipping equal text stops an endless loop of edits and leaves the cursor alone when
        // nothing changed.
        if (!formatado.toString().equals(s.toString())) {
            atualizando = true;
            s.replace(0, s.length(), formatado);
            atualizando = false;
        }
    }
}
