/*
 * Base class whose instances all take CancelListener's single static lock, whatever owner is
 * passed.
 */
package app.login;

public abstract class BuscaExpandListener {

    public final Object lock;

    public BuscaExpandListener(CancelListener owner) {
        this.lock = CancelListener.LOCK;
    }
}
