// Stand-in for Facebook SDK (not served here): callback told how a Facebook operation ended. Sign-in service not rebuilt.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
