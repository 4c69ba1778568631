/*
 * Loyalty program intro screen that signs the user in and then opens ProgramaDeFidelidadeActivity.
 * With no session token, the enter button opens CadastrarContaActivity for request 101; with a
 * token, it calls loadLogin. On RESULT_OK from that screen, a stored client with a
 * codigo_modalidade goes straight to the program, and otherwise loadLogin runs. loadLogin uses
 * this activity's TIPO_PARTICIPACAO_FIDELIDADE manifest metadata to choose between
 * AlertOrClientRequest and ServiceRequest. A successful response is saved as CustomerData before
 * the program opens and this screen finishes, while an error code of -401 clears the session.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.AlertOrClientRequest;
import app.api.ApiRequest;
import app.api.JsonRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.data.CustomerData;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;

public class LoginFidelidadeActivity extends BaseActivity
  implements ResponseListener
{
  public final LoginFidelidadeActivity self = this;
  public ProgressDialog loadingDialog;
  public JsonRequest conexao;

  public final void loadLogin()
  {
    this.loadingDialog = ProgressDialog.show(this, null, getString(R.string.por_favor_aguarde), true);
    // The dialog is not cancelable, so it stays up until one of the response callbacks closes it.
    this.loadingDialog.setCancelable(false);

    // Stays 0 if the metadata lookup fails, which selects ServiceRequest unless
    // fidelidade_participar_convidado is also 0.
    int tipoFidelidade = 0;
    try {
      ActivityInfo ai = this.getPackageManager().getActivityInfo(getComponentName(),
        PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      // getInt returns 0 when the key is missing; a null metaData bundle throws here and is caught
      // below.
      tipoFidelidade = bundle.getInt("TIPO_PARTICIPACAO_FIDELIDADE");
    } catch (Exception e) {
      Log.e("LoginFidelidadeActivity", e.getMessage());
    }
    if (tipoFidelidade == this.getResources().getInteger(R.integer.fidelidade_participar_convidado)){
      conexao = new AlertOrClientRequest(this, SessaoUtil.getToken(this));
    } else {
      conexao = new ServiceRequest(this, SessaoUtil.getToken(this), 6);
    }
    conexao.submit();
  }

  public final void openProgramaFidelidade()
  {
    Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getActivityInstance(ProgramaDeFidelidadeActivity.class).getClass());
    // Sets the MeusDadosFidelidadeFragment.ATUALIZAR_CLIENTE extra to true on the intent that
    // opens the program screen.
    intent.putExtra(MeusDadosFidelidadeFragment.ATUALIZAR_CLIENTE, true);
    startActivity(intent);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.login_fidelidade);
  }

  public final void conexaoRetornouComErro(ApiRequest request)
  {
    if (this.loadingDialog.isShowing()) {
      this.loadingDialog.dismiss();
    }
    // -401 shows a non-cancelable alert whose OK button goes to DialogClickListener with 10, and
    // clears the session.
    if (request.error.code == -401) {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle(R.string.aviso);
      alert.setMessage(R.string.erro_sessao_expirada);
      alert.setPositiveButton(android.R.string.ok, new DialogClickListener(10, this));
      alert.setCancelable(false);
      alert.show();
      // show does not block, so the session is cleared before the user answers the alert.
      SessaoUtil.clearSession(this);
    } else {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      // Any other error shows the server's message with a plain OK button and leaves the screen as
      // it is.
      alert.setMessage(request.error.message);
      alert.setPositiveButton(getString(R.string.ok), null);
      alert.show();
    }
  }

  public final void conexaoRetornouComSucesso(ApiRequest request)
  {
    if (this.loadingDialog.isShowing()) {
      this.loadingDialog.dismiss();
    }

    // The result is saved before the program screen opens; finish then removes this screen from
    // the back stack.
    CustomerData customer = (CustomerData)request.getResult();
    customer.save(this);

    openProgramaFidelidade();
    finish();
  }

  public final void onDestroy()
  {
    if (conexao != null) {
      conexao.cancel();
      conexao = null;
    }
    super.onDestroy();
  }

  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 101 is the request code onClickEntrar uses for the account screen; other results are
    // ignored.
    if (requestCode == 101)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        SharedPreferences sharedPreferences = getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject cliente;
        try {
          // When the stored client is absent or not valid JSON, an empty object is used, which
          // leaves codigo_modalidade empty.
          cliente = new JSONObject(sharedPreferences.getString("cliente_objeto", ""));
        } catch (JSONException e) {
          cliente = new JSONObject();
        }
        String codigo_modalidade = "";
        try {
          if (!cliente.isNull("codigo_modalidade"))
            codigo_modalidade = cliente.getString("codigo_modalidade");
        }
        catch (JSONException e) {
        }
        // An empty codigo_modalidade (missing, null or unreadable) triggers a login request
        // instead of opening the program directly.
        if (codigo_modalidade.equalsIgnoreCase(""))
        {
          loadLogin();
        } else {
          openProgramaFidelidade();
          finish();
        }
      }
    }
  }

  public void onClickConheca(View v)
  {
    startActivity(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getActivityInstance(ConhecaFidelidadeActivity.class).getClass()));
  }

  public void onClickEntrar(View v)
  {
    // An empty token opens the account screen with index_tela 102 for result 101; otherwise the
    // login request runs directly.
    if (SessaoUtil.getToken(this).equalsIgnoreCase(""))
    {
      Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getActivityInstance(CadastrarContaActivity.class).getClass());
      intent.putExtra("index_tela", 102);
      startActivityForResult(intent, 101);
    } else {
      loadLogin();
    }
  }

  public void onClickRegulamento(View v)
  {
    AnalyticsTracker.trackScreen(this, getApplication().getString(R.string.ga_regulamento_fidelidade));
    // Builds the regulation URL from the base URL with plataforma=android and passes it with the
    // action bar title to setTrackingProperty.
    setTrackingProperty(RalratroPlazaApplication.getBaseUrl() + "/api/v1/fidelidade/regulamento?plataforma=android", 
      getString(R.string.actionbar_fidelidade_regulamento));
  }

  public final void onResume()
  {
    super.onResume();
    AnalyticsTracker.trackScreen(this, getString(R.string.ga_introducao_fidelidade));
  }
}
