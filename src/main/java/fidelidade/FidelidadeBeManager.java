package fidelidade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.ralratro.mobitsplaza.AceiteRegulamentoFidelidadeActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

/**
 * Hand-off from the home screen's loyalty button to the loyalty flow: abrir() opens the
 * programme's rules for acceptance (as for a customer not signed in, so the screen answers with the
 * time of acceptance, "tempoAceite", instead of recording it) for a result under requestCode, and
 * executeRequest() keeps that time (0 when none came back) in the "fidelidade" preferences.
 */
public final class FidelidadeBeManager {

    public final int requestCode = 4100;
    public final Activity activity;

    public FidelidadeBeManager(Activity activity) {
        this.activity = activity;
    }

    public void abrir() {
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveActivity(AceiteRegulamentoFidelidadeActivity.class).getClass());
        activity.startActivityForResult(intent, requestCode);
    }

    public void executeRequest(long tempoAceite) {
        activity.getSharedPreferences("fidelidade", Context.MODE_PRIVATE).edit()
                .putLong("tempoAceite", tempoAceite)
                .apply();
    }
}
