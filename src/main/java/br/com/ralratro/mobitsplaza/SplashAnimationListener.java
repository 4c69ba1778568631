/*
 * Starts the splash screen's network requests once its animation ends: an account request only
 * when a session is logged in, and then a config request in every case. Each request is stored on
 * the activity before it is submitted. Start and repeat callbacks do nothing.
 */
package br.com.ralratro.mobitsplaza;

import android.view.animation.Animation;

import app.api.AccountRequest;
import app.api.ConfigRequest;
import app.cookie.SessaoUtil;

public final class SplashAnimationListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        //Request de Conta
        if (SessaoUtil.estaLogado(activity.getBaseContext())) {
            // Both requests receive the same stored session from SessaoUtil.
            activity.accountRequest = new AccountRequest(activity,
                    SessaoUtil.getSessao(activity));
            activity.accountRequest.submit();
        }
        //Requests de Config
        activity.configRequest = new ConfigRequest(activity,
                SessaoUtil.getSessao(activity));
        activity.configRequest.submit();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
