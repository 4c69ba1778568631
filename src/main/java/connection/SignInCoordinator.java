package connection;

import android.os.Handler;

import signin.internal.SignInCallbacksStub;

/**
 * Receives the sign-in service's callbacks; a sign-in response is handed to handler's thread.
 */
public abstract class SignInCoordinator extends SignInCallbacksStub {
    public final Handler handler;

    public SignInCoordinator(Handler handler) {
        this.handler = handler;
    }
}
