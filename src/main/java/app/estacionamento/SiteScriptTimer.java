package app.estacionamento;

import android.os.CountDownTimer;

import br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity;

public final class SiteScriptTimer extends CountDownTimer {



    public final int mode;

    /**
     * Referência ao Activity que possui atributos necessários.
     */
    public final ExibirSiteNeposActivity activity;



    /**
     * @param activity Activity que possui atributos necessários.
     * @param mode Modo 1 espera 5 segundos e marca o tempo como esgotado; os demais esperam 50 ms e escondem
     *             os avisos (snackbars) da página.
     */
    public SiteScriptTimer(final ExibirSiteNeposActivity activity, final int mode) {
        // The interval equals the total time, so onTick does no work and only onFinish matters.
        super(mode == 1 ? 5000L : 50L, mode == 1 ? 5000L : 50L);
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onTick(final long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                // Esconde os avisos (snackbars) exibidos pela página.
                activity.webView.evaluateJavascript("javascript:for (let element of document.getElementsByClassName('MuiSnackbar-root'))" +
                        "{ element.setAttribute('style', 'display:none'); }", null);

                // When no snackbarTimer is stored yet, a new one is created; otherwise the stored
                // one is cancelled and started again. Either way the hiding repeats about every 50
                // ms for as long as the chain keeps running.
                if (activity.snackbarTimer == null) {
                    // Primeira execução: ainda não há timer registrado na activity.
                    activity.snackbarTimer = new SiteScriptTimer(activity, 0);
                } else {
                    activity.snackbarTimer.cancel();
                }
                // Reinicia o timer para repetir a ocultação.
                activity.snackbarTimer.start();
                break;
            default:
                // Any mode other than 0 only marks that the time has run out.
                activity.tempoEsgotado = true;
                break;
        }
    }
}
