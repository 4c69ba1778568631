/*
 * Two callbacks: one for each screen shown, by name, and one for each event, with its parameter
 * Bundle.
 */
package app.estacionamento;

import android.os.Bundle;

/**
 * Second analytics sink of the parking framework: the same screens and events as the Firebase
 * listener.
 */
public interface AnalyticsListener {
    void exibiuTela(String nomeTela);

    void realizouEvento(String nomeEvento, Bundle parametros);
}
