/*
 * Runs one entrance animation after a layout pass of the loyalty fragment, when the notice view
 * has a real height, then removes itself so later layouts do not replay it.
 */
package br.com.ralratro.mobitsplaza;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class MeusDadosLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public MeusDadosLayoutListener(MeusDadosFidelidadeFragment meusDadosFidelidadeFragment) {
        this.fragment = meusDadosFidelidadeFragment;
    }

    public final MeusDadosFidelidadeFragment fragment;

    @Override
    public final void onGlobalLayout() {
        int height = this.fragment.layoutAviso.getHeight();
        // Slides the notice and the data down from above by the notice's height
        final Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -height, 0.0f);
        translateAnimation.setDuration(600L);
        this.fragment.layoutAviso.startAnimation(translateAnimation);
        // Both views share one Animation instance, so they move in step over the same 600 ms.
        this.fragment.layoutDados.startAnimation(translateAnimation);
        this.fragment.layoutAviso.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
