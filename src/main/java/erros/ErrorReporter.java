/*
 * Static helper called when the parking framework fails to start.
 */
package erros;

import android.util.Log;

import br.com.ralratro.mbframeworkestacionamento.Callback;

/**
 * Reports why the parking framework refused to start: logs the message and hands it to the
 * caller's callback.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String mensagem, Callback callback) {
        Log.e("MBFrameworkEstac", mensagem);
        // A null callback is allowed; the message is then only logged under the tag
        // MBFrameworkEstac.
        if (callback != null) {
            callback.onError(mensagem);
        }
    }
}
