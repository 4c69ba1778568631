/*
 * Implemented by the app that embeds the parking screens; they report screen names, event names
 * with a Bundle of parameters, and a session expiry through it.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.os.Bundle;

/**
 * Receives the screens and events the parking screens record, so the calling app logs them in its
 * own analytics; expirarSessao asks the app to end its session.
 */
public interface MBFrameworkEstacionamentoFirebaseListener {
    void exibiuTela(String nomeTela);

    void realizouEvento(String nomeEvento, Bundle parametros);

    void expirarSessao();
}
