/*
 * Acts as the app's highlights home screen. onCreate picks a dynamic or static highlights fragment
 * from the activity's TIPO_TELA_DESTAQUE meta-data, and the public handlers, each taking a View,
 * open other screens. Each target screen is resolved through
 * RalratroPlazaApplication.sdkClient.instanciarActivity, and the Intent uses the runtime class of
 * the returned instance. Parking, saved-space and loyalty screens start for a result with request
 * code 4000. The FidelidadeBeManager built at the end of onCreate is shared by irParaFidelidadeBe
 * and onActivityResult, so both depend on onCreate having run first.
 */
package br.com.ralratro.mobitsplaza.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.GuardarVagaActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.ProgramaDeFidelidadeActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import fidelidade.FidelidadeBeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the base package's DestaquesActivity, which supplies firebaseAnalytics,
 * truncateFirebaseParam and setTrackingScreen used below.
 */
public class DestaquesActivity extends br.com.ralratro.mobitsplaza.DestaquesActivity {
    /**
     * Stays null until the end of onCreate, so irParaFidelidadeBe and onActivityResult rely on
     * onCreate having completed.
     */
    public FidelidadeBeManager fidelidadeManager;
    /**
     * Holds the loading dialog opened in onCreate and dismissed there once a fragment is
     * committed.
     */
    public ProgressDialog progressDialog;

    public void irParaAlimentacao(View v) {
        // The Intent targets the class of whatever instance instanciarActivity returns, which need
        // not be the base class passed in.
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity.class).getClass()));
    }

    public void irParaAreaExpansao(View v) {
        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarLojasActivity.class).getClass());
        // Passes the expansion-area label from resources as the "area" extra to the same store
        // list that irParaLojas opens without it.
        intent.putExtra("area", getString(R.string.area_loja_expansao));
        startActivity(intent);
    }

    public void irParaCinema(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarFilmesActivity.class).getClass()));
    }

    public void irParaCupons(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarCuponsActivity.class).getClass()));
    }

    public void irParaEstacionamento(View v) {
        // Request code 4000 is shared with the loyalty and saved-space screens; their results go
        // only to super.onActivityResult unless 4000 equals fidelidadeManager.requestCode.
        startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(EstacionamentoActivity.class).getClass()), 4000);
    }

    public void irParaEventos(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarEventosActivity.class).getClass()));
    }

    public void irParaFidelidade(View v) {
        // A missing cliente_objeto yields "", which JSONObject rejects with JSONException, so the
        // catch falls back to an empty object.
        SharedPreferences preferences = getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject clienteJson;
        try {
            clienteJson = new JSONObject(preferences.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            clienteJson = new JSONObject();
        }

        // An empty session cookie means no logged-in client, so the loyalty login screen opens.
        String temClienteAutenticado = SessaoUtil.getStoredCookie(this);
        if (temClienteAutenticado.equalsIgnoreCase("")) {
            startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.LoginFidelidadeActivity.class).getClass()), 4000);
        } else {
            String modalidadeCliente = "";
            try {
                // An absent or JSON-null codigo_modalidade leaves modalidadeCliente empty.
                if (!clienteJson.isNull("codigo_modalidade"))
                    modalidadeCliente = clienteJson.getString("codigo_modalidade");
            } catch (JSONException e) {
                modalidadeCliente = "";
            }

            // Example: a cookie is present but the stored JSON is {}, so the modality is empty and
            // login opens again instead of the loyalty program screen.
            if (modalidadeCliente.equalsIgnoreCase("")) {
                startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.LoginFidelidadeActivity.class).getClass()), 4000);
            } else {
                startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(ProgramaDeFidelidadeActivity.class).getClass()), 4000);
            }
        }
    }

    public void irParaFidelidadeBe(View v) {
        fidelidadeManager.abrir();
    }

    public void irParaGuardarVaga(View v) {
        startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(GuardarVagaActivity.class).getClass()), 4000);
    }

    public void irParaLojas(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarLojasActivity.class).getClass()));
    }

    public void irParaLojasComTag(View v) {
        // The clicked view's tag becomes the "tag" extra; a view without a tag would make toString
        // throw, so every view bound to this handler needs one.
        String tag = v.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarLojasComTagActivity.class).getClass());
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    public void irParaNoticias(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarNoticiasActivity.class).getClass()));
    }

    public void irParaPromocoes(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarPromocoesActivity.class).getClass()));
    }

    public void irParaServicos(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarServicosDoShoppingActivity.class).getClass()));
    }

    public void irParaSite(View v) {
        Bundle bundle = new Bundle();
        // Each parameter passes through truncateFirebaseParam before the abrir_navegador event is
        // logged.
        bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_nome", truncateFirebaseParam(getString(R.string.ga_tela_inicial_site)));
        bundle.putString("mini_browser", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
        firebaseAnalytics.logEvent("abrir_navegador", bundle);

        // After logging, the view's tag text is handed to setTrackingScreen.
        setTrackingScreen(v.getTag().toString());
    }

    public void irParaTeatro(View v) {
        startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(br.com.ralratro.mobitsplaza.ListarEspetaculosActivity.class).getClass()));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the manager's own request code resumes its request; a missing
        // Intent counts as tempoAceite 0, as does a missing extra.
        if (requestCode == fidelidadeManager.requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                fidelidadeManager.executeRequest(data.getLongExtra("tempoAceite", 0));
            } else {
                fidelidadeManager.executeRequest(0);
            }
        }
        // Runs for every result, including one already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.destaques);

        // Skips creating a second dialog while one held by this instance is still showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
            progressDialog.setCancelable(false);
        }

        // The static layout is the default, kept when the meta-data lookup throws or lacks
        // TIPO_TELA_DESTAQUE.
        int tipoTelaInicial = RalratroPlazaApplication.appContext.getResources().getInteger(R.integer.tela_inicial_estatica);
        try {
            tipoTelaInicial = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES).metaData.getInt("TIPO_TELA_DESTAQUE", RalratroPlazaApplication.appContext.getResources().getInteger(R.integer.tela_inicial_estatica));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only an exact match with tela_inicial_dinamica picks the dynamic fragment; any other
        // integer falls to the static one.
        if (tipoTelaInicial == getResources().getInteger(R.integer.tela_inicial_dinamica)) {
            DestaquesDinamicaFragment fragment = (DestaquesDinamicaFragment) RalratroPlazaApplication.sdkClient.instanciarFragment(DestaquesDinamicaFragment.class);
            FragmentManager fm = getSupportFragmentManager();
            // The fragment replaces what R.id.destaques_conteudo holds (a fragment restored after
            // recreation), with no tag. It is committed without allowing state loss.
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.destaques_conteudo, fragment, null);
            ft.commit();
            // The dialog is dismissed right after commit, before the fragment has necessarily
            // loaded its content.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            DestaquesEstaticaFragment fragment = (DestaquesEstaticaFragment) RalratroPlazaApplication.sdkClient.instanciarFragment(DestaquesEstaticaFragment.class);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.destaques_conteudo, fragment, null);
            ft.commit();

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        // Built last, after the fragment transaction, and passed this activity as its context.
        fidelidadeManager = new FidelidadeBeManager(DestaquesActivity.this);
    }
}
