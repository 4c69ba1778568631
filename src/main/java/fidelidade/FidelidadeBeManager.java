package fidelidade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.ralratro.mobitsplaza.LoginFidelidadeActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

/**
 * Hand-off from the home screen's loyalty button to the loyalty flow: abrir() opens the loyalty
 * login for a result under requestCode, and executeRequest() keeps the time the user accepted the
 * programme's terms (0 when none came back) in the "fidelidade" preferences for that flow.
 */
public final class FidelidadeBeManager {

    public final int requestCode = 4100;
    public final Activity activity;

    public FidelidadeBeManager(Activity activity) {
        this.activity = activity;
    }

    public void abrir() {
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveActivity(LoginFidelidadeActivity.class).getClass());
        activity.startActivityForResult(intent, requestCode);
    }

    public void executeRequest(long tempoAceite) {
        activity.getSharedPreferences("fidelidade", Context.MODE_PRIVATE).edit()
                .putLong("tempoAceite", tempoAceite)
                .apply();
    }
}
