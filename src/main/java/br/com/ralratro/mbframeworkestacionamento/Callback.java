/*
 * Interface a host app implements to learn whether a framework start succeeded, or why it failed.
 */
package br.com.ralratro.mbframeworkestacionamento;

/**
 * Status of a framework start handed back to the calling app: onError carries the reason a start
 * was refused (invalid garage, blocked garage, ...).
 */
public interface Callback {
    void onSuccess();

    void onError(String mensagem);
}
