/*
 * Shows the signed-in customer's account screen. onCreate reads the payment type and loyalty flag
 * from manifest metadata, fills the views from locally built customer data, and submits an
 * AccountRequest; the request's success or error callback then redraws the views, forces terms
 * acceptance, or ends the session. refreshViews is the shared rendering path: it runs on create,
 * after a successful account load, and after the edit screen returns OK. Menu items and click
 * handlers launch other screens through the SDK client's factory, and onActivityResult maps each
 * request code and result code to redrawing, finishing, or clearing the session and returning 2 to
 * the caller.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import app.api.AccountRequest;
import app.api.ApiRequest;
import app.api.LogoutRequest;
import app.api.ResponseListener;
import app.data.CustomerData;
import app.dialog.CancelarDialogListener;
import app.parking.callbacks.NeposCardClearListener;
import app.parking.callbacks.PaymentGateway;
import app.cookie.SessaoUtil;
import analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class MinhaContaActivity extends BaseActivity implements ResponseListener
{
	public final MinhaContaActivity refActivity = this;

	public final static int DEFAULT_CODE = 0;

	/**
	 * Blocking spinner shown while the account request runs; closed by either network callback or
	 * by onDestroy.
	 */
	public ProgressDialog carregarDialog;

	/**
	 * A pending logout request; onDestroy cancels it and clears the field when the screen goes
	 * away.
	 */
	public LogoutRequest logout;

	public CustomerData clienteData;
    
    public TextView nome;
    public TextView cpf;
    public TextView nascimento;
    public TextView email;
    public LinearLayout fidelidadeContainer;

    /**
     * Value of the PAGAMENTO_DISPONIVEL metadata, matched against the pagamento_nepos and
     * pagamento_nepos_pagpark integer resources; stays 0 if reading metadata fails.
     */
    public int paymentType;
	/**
	 * POSSUI_FIDELIDADE metadata; when true, refreshViews may reveal the loyalty container.
	 */
	public boolean hasLoyaltyModule;
	
	/**
	 * The null and isShowing checks let both network callbacks and onDestroy call this, even when
	 * the dialog was never created or is already closed.
	 */
	public final void dismissLoadingDialog() {
		if (carregarDialog != null && carregarDialog.isShowing()) {
			carregarDialog.dismiss();
		}
	}

	/**
	 * Copies the customer fields into the text views, then reveals optional sections. It only ever
	 * sets views VISIBLE and never hides them, so a section shown by an earlier call stays shown
	 * after later calls.
	 */
	public final void refreshViews() {
		nome.setText(clienteData.getName());
		cpf.setText(clienteData.getCpf());
		nascimento.setText(clienteData.getBirthDate());
		email.setText(clienteData.getEmail());

		int nepos = this.getResources().getInteger(R.integer.pagamento_nepos);
		int pagpark = this.getResources().getInteger(R.integer.pagamento_nepos_pagpark);
		
		if (paymentType == pagpark) {
			final View containerPagamento = findViewById(R.id.informcoes_pagamento_estacionamento_container);
			if (containerPagamento != null) {
				containerPagamento.setVisibility(View.VISIBLE);

				if (paymentType == pagpark)
				{
					Context c = this.getApplicationContext();
					// When the aggregator id string resource is non-empty, it replaces the plain
					// establishment id.
					String idEstabelecimento = c.getString(R.string.id_estabelecimento_estacionamento_nepos_pagpark);
					if (!c.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark).isEmpty())
						idEstabelecimento = c.getString(R.string.id_agregador_estabelecimento_estacionamento_nepos_pagpark);
					SharedPreferences spCliente = c.getSharedPreferences(
							"cliente",
							Context.MODE_PRIVATE);
					// The stored customer JSON falls back to an empty object when it is absent,
					// because parsing the "" default throws. In that case uuid below stays empty.
					JSONObject clienteObj = null;
					try {
						clienteObj = new JSONObject(spCliente.getString(
								"cliente_objeto", ""));
					} catch (JSONException e1) {
						clienteObj = new JSONObject();
					}
					String uuid = "";
					try {
						uuid = clienteObj.getString("uuid");
					} catch (JSONException e) {
					}
					// Cartao salvo por cliente e estabelecimento
					final SharedPreferences sp = c.getSharedPreferences("CARTAONEPOS" + uuid + idEstabelecimento, Context.MODE_PRIVATE);
					String CARTAOMASCARADO = sp.getString("CARTAOMASCARADO", ""); 
					
					// An empty masked number means no card is saved, so the card row stays as it
					// was.
					if (!CARTAOMASCARADO.equalsIgnoreCase("")) {
						final View containerCartao = findViewById(R.id.informacao_numero_cartao_container);
						if (containerCartao != null) {
							containerCartao.setVisibility(View.VISIBLE);
							
							final TextView cartao = (TextView) findViewById(R.id.informacao_numero_cartao_texto);
							if (cartao != null) {
								cartao.setText(CARTAOMASCARADO);
							}
						}
					}
				}
			}
		}
		
		// In this mode the payment section appears only when the customer JSON has a non-empty
		// identidade_nepos.codigo.
		if (paymentType == nepos) {
			SharedPreferences spCliente = this.getApplicationContext().getSharedPreferences(
			"cliente",
			Context.MODE_PRIVATE);
					JSONObject clienteObj = null;
					try {
						clienteObj = new JSONObject(spCliente.getString(
								"cliente_objeto", ""));
					} catch (JSONException e1) {
						clienteObj = new JSONObject();
					}
					String idNepos = "";
					try {
						// A missing key or a value of the wrong type throws, which leaves idNepos
						// empty and skips the section.
						if (!clienteObj.isNull("identidade_nepos") && !clienteObj.getJSONObject("identidade_nepos").isNull("codigo") && !clienteObj.getJSONObject("identidade_nepos").getString("codigo").equalsIgnoreCase(""))
						idNepos = clienteObj.getJSONObject("identidade_nepos").getString("codigo");
					} catch (JSONException e) {
					} 
			if (!idNepos.equalsIgnoreCase("")) {
				final View containerPagamento = findViewById(R.id.informcoes_pagamento_estacionamento_container);
				if (containerPagamento != null) {
					containerPagamento.setVisibility(View.VISIBLE);

					if (paymentType == nepos)
					{
						Context c = this.getApplicationContext();
						SharedPreferences sp1 = this.getApplicationContext().getSharedPreferences(
								"cliente",
								Context.MODE_PRIVATE);
								JSONObject clienteObj1 = null;
								try {
									clienteObj1 = new JSONObject(sp1.getString(
											"cliente_objeto", ""));
								} catch (JSONException e1) {
									clienteObj1 = new JSONObject();
								}
								String idNepos1 = "";
								try {
									if (!clienteObj1.isNull("identidade_nepos") && !clienteObj1.getJSONObject("identidade_nepos").isNull("codigo") && !clienteObj1.getJSONObject("identidade_nepos").getString("codigo").equalsIgnoreCase(""))
									idNepos1 = clienteObj1.getJSONObject("identidade_nepos").getString("codigo");
								} catch (JSONException e) {
								} 
						// Here the card preferences file is keyed by the nepos code alone, not by
						// uuid and establishment as in the pagpark branch.
						String CARTAONEPOS = "CARTAONEPOS" + idNepos1;
						final SharedPreferences sp = c.getSharedPreferences(CARTAONEPOS, Context.MODE_PRIVATE);
						String CARTAOMASCARADO = sp.getString("CARTAOMASCARADO", ""); 
						
						if (!CARTAOMASCARADO.equalsIgnoreCase("")) {
							final View containerCartao = findViewById(R.id.informacao_numero_cartao_container);
							if (containerCartao != null) {
								containerCartao.setVisibility(View.VISIBLE);
								
								final TextView cartao = (TextView) findViewById(R.id.informacao_numero_cartao_texto);
								if (cartao != null) {
									cartao.setText(CARTAOMASCARADO);
								}
							}
						}
					}
				}
			}
		}

		// A null or absent codigo_modalidade leaves modalidade empty, so the container is left
		// untouched.
		if (hasLoyaltyModule) {
			JSONObject json = clienteData.data;
			String modalidade = "";
			try {
				if (!json.isNull("codigo_modalidade"))
					modalidade = json.getString("codigo_modalidade");
			} catch(JSONException e) {}
			if (!modalidade.equalsIgnoreCase("")) {
				this.fidelidadeContainer.setVisibility(View.VISIBLE);
			}
		}
		
		// Exibe a lista de celulas se alguma delas estiver visivel
		LinearLayout idconta = (LinearLayout) findViewById(R.id.minha_conta_celulas);
		// The cell list is shown as soon as one child ViewGroup is visible; visible children that
		// are not ViewGroups don't count.
		for (int i = 0; i < idconta.getChildCount(); ++i) {
			View nextChild = idconta.getChildAt(i);
			if (nextChild instanceof ViewGroup && nextChild.getVisibility() == View.VISIBLE) {
				idconta.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minha_conta);
		// Built before the request returns, so the first refreshViews has data to show.
		clienteData = new CustomerData(MinhaContaActivity.this);

		// Any failure here is swallowed, including a null metaData bundle when the manifest has
		// none, leaving paymentType at 0 and hasLoyaltyModule false.
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					refActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			paymentType = bundle.getInt("PAGAMENTO_DISPONIVEL", getResources().getInteger(R.integer.sem_pagamento));
			hasLoyaltyModule = bundle.getBoolean("POSSUI_FIDELIDADE", false);
		} catch (Exception e) {}
		
		TextViewCustomFont textViewDescricao = (TextViewCustomFont) findViewById(R.id.compartilhamento_dados_descricao);
		textViewDescricao.setText(getString(R.string.compartilhamento_dados_descricao, getString(R.string.nome_extenso_shopping)));
		
		// The response arrives through this activity's ResponseListener methods below.
		AccountRequest accountRequest = new AccountRequest(this, SessaoUtil.getCookie(this));
		accountRequest.submit();
		
		// Not cancelable, so the user can't dismiss the spinner before a callback closes it.
		carregarDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
		carregarDialog.setCancelable(false);

		nome = (TextView) findViewById(R.id.nome_cliente_conta);
		cpf = (TextView) findViewById(R.id.cpf_cliente_conta);
		nascimento = (TextView) findViewById(R.id.nascimento_cliente_conta);
		email = (TextView) findViewById(R.id.email_cliente_conta);
		fidelidadeContainer = (LinearLayout) findViewById(R.id.minha_conta_fidelidade_container);
		// Draws the available data right away; it is redrawn when the account request succeeds.
		refreshViews();
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.registrarTela(this, getString(R.string.ga_perfil_conta));
	}	

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bt_mais_opcoes_conta, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Logout confirmation: the listener receives code 2 for yes and 1 for no, and decides what
		// to do by that code.
		if (item.getItemId() == R.id.menu_bt_sair) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.deseja_sair));
			builder.setPositiveButton(getString(R.string.sim),
					new MinhaContaDialogListener(this, 2));
			builder.setNegativeButton(getString(R.string.nao),
					new MinhaContaDialogListener(this, 1));
			builder.create().show();
			return true;
		} else if (item.getItemId() == R.id.menu_bt_alterar_senha) {
			Intent i = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(
					TrocarSenhaContaActivity.class).getClass());
			// Request codes 4 (edit), 5 (password), 6 (terms acceptance) and 7 (delete) are
			// handled in onActivityResult.
			startActivityForResult(i, 5);
			return true;
		} else if (item.getItemId() == R.id.menu_bt_termos_de_uso) {
			Bundle bundleConta = new Bundle();
			bundleConta.putString("categoria",
					truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
			firebaseAnalytics.logEvent("exibir_termos", bundleConta);

			Intent i = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(
					TermoDeUsoRalratroPlazaActivity.class).getClass());
			// VERTERMO opens the terms for reading only; the forced-acceptance path sends
			// aceitar_termo instead.
			i.putExtra("VERTERMO", true);
			startActivity(i);
			return true;
		} else if (item.getItemId() == R.id.menu_bt_excluir_conta) {
			startActivityForResult(new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(
					ExcluirContaActivity.class).getClass()), 7);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onDestroy() {
		// Cancels and drops any pending logout, then closes the spinner so its window is not left
		// attached to a destroyed activity.
		if (logout != null) {
			logout.cancel();
			logout = null;
		}
		dismissLoadingDialog();
		super.onDestroy();
	}

	public void onClickEditarCadastro(View v) {
		Intent i = new Intent(this.getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(
				EditarContaActivity.class).getClass());
		startActivityForResult(i, 4);
	}

	public void onClickApagarCartao(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.titulo_confirmar_apagar);
		builder.setMessage(R.string.mensagem_confirmar_apagar);
		builder.setPositiveButton(R.string.sim, new NeposCardClearListener(this, paymentType));
		builder.setNegativeButton(R.string.nao, new CancelarDialogListener(10));
		builder.show();
	}

	public void onClickIrParaExtrato(View view)
	{
		Bundle bundleConta = new Bundle();
		bundleConta.putString("categoria",
				truncateFirebaseParam(getString(R.string.ga_extrato_estacionamento)));
		firebaseAnalytics.logEvent("ver_item", bundleConta);
		int pagpark = this.getResources().getInteger(R.integer.pagamento_nepos_pagpark);
		// In pagpark mode the payment gateway is started first; NavigationHelper then opens the
		// payment screen for every mode.
		if (paymentType == pagpark){
			PaymentGateway.getInstance(this).startPayment(this);
		}
		NavigationHelper.openPagamentoNepos(this, paymentType);
	}

	public void onClickIrParaExtratoFidelidade(View view) {
		Bundle bundleConta = new Bundle();
		bundleConta.putString("categoria",
				truncateFirebaseParam(getString(R.string.ga_extrato_fidelidade)));
		firebaseAnalytics.logEvent("ver_item", bundleConta);

		Intent i = new Intent(this.getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(
				ExtratoFidelidadeActivity.class).getClass());
		startActivity(i);
	}
    
    public void onClickIrParaListarParceiros(View view)
    {
        Intent i = new Intent(this.getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(ParceirosActivity.class).getClass());
        startActivity(i);
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Edit account (4): OK rebuilds CustomerData and redraws; result 1 clears the session and
		// passes 2 back to the caller.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				clienteData = new CustomerData(this);
				refreshViews();
			} else if (resultCode == 1) {
				SessaoUtil.limparSessao(this);
				setResult(2, new Intent());
				MinhaContaActivity.this.finish();
			}
		} else if (requestCode == 5) {
			// Change password (5): result 1 clears the session and returns 2; other results keep
			// the screen open.
			if (resultCode == 1) {
				SessaoUtil.limparSessao(this);
				this.setResult(2);
				finish();
			}
		} else if (requestCode == 6) {
			// Terms acceptance (6): any result other than OK, including a cancel by back press,
			// clears the session and reopens DestaquesActivity with CLEAR_TOP.
			if (resultCode != RESULT_OK) {
				SessaoUtil.limparSessao(this);
				Intent i = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciar(DestaquesActivity.class).getClass());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		} else if (requestCode == 7) {
			// Delete account (7): OK only finishes this screen; result 1 also clears the session
			// and returns 2.
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == 1) {
				SessaoUtil.limparSessao(this);
				this.setResult(2);
				finish();
			}
		}
	}

	@Override
	public final void conexaoRetornouComErro(ApiRequest apiRequest) {
		dismissLoadingDialog();
		// Code -401 marks an expired session. For requests other than logout, the user must
		// acknowledge a non-cancelable dialog whose listener gets code 0. A logout that fails this
		// way is treated as done: the session is cleared and OK is returned.
		if (apiRequest.error.code == -401) {
			// Tratando Sessao expirada
			if (!(apiRequest instanceof LogoutRequest)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.aviso);
				builder.setMessage(R.string.erro_sessao_expirada);
				builder.setPositiveButton(android.R.string.ok, new MinhaContaDialogListener(
						this, 0));
				builder.setCancelable(false);
				builder.show();

			} else {
				SessaoUtil.limparSessao(this);
				setResult(RESULT_OK, new Intent());
				finish();
			}
		} else if (apiRequest instanceof AccountRequest && apiRequest.error.code != -1000)
		{
			// Any account-load error except code -1000 also clears the session and closes with OK.
			// Code -1000, and errors from other requests, only show a short snackbar.
			SessaoUtil.limparSessao(this);
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			View coordinatorLayout = findViewById( R.id.minha_conta_layout );
			Snackbar.make(coordinatorLayout, R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void conexaoRetornouComSucesso(ApiRequest apiRequest)
	{
		// A successful logout clears the session, reports the customer JSON that is still stored,
		// and closes with OK.
		if (apiRequest instanceof LogoutRequest) {
			dismissLoadingDialog();
			Bundle bundleConta = new Bundle();
			bundleConta.putString("sucesso",
					truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
			firebaseAnalytics.logEvent("logout_concluido", bundleConta);
			SessaoUtil.limparSessao(this);
			SharedPreferences spCliente = getBaseContext().getSharedPreferences(
					"cliente",
					Context.MODE_PRIVATE);
			JSONObject clienteObj = null;
			try {
				clienteObj = new JSONObject(spCliente.getString(
						"cliente_objeto", ""));
			} catch (JSONException e) {
				e.printStackTrace();
				clienteObj = new JSONObject();
			}
			// The contact check receives the customer JSON read after limparSessao, or an empty
			// object if none is stored or it can't be parsed.
			IntegradorMarketCloud.checaContactKeyCliente(
					new CustomerData(clienteObj),
					getBaseContext());
			setResult(RESULT_OK, new Intent());
			finish();
        }
        else if (apiRequest instanceof AccountRequest)
        {
            dismissLoadingDialog();
            // The server's customer replaces the local one and is saved before the views are
            // redrawn.
            clienteData = (CustomerData) apiRequest.getResult();
            clienteData.save(this);
            refreshViews();

            if (
                    SessaoUtil.isLogado(this)
                    ) {		// Forca o aceite dos termos de uso caso ainda nao tenham sido aceitos
                SharedPreferences spCliente = getSharedPreferences("cliente",
                        Context.MODE_PRIVATE);
                JSONObject clienteObj = null;
                try {
                    clienteObj = new JSONObject(spCliente.getString(
                            "cliente_objeto", ""));
                } catch (JSONException e) {
                    clienteObj = new JSONObject();
                }
                // A missing or non-boolean termo_aceito counts as not accepted, which opens the
                // terms screen in acceptance mode under request code 6.
                boolean aceito = false;
                try {
                    aceito = clienteObj.getBoolean("termo_aceito");
                } catch (JSONException e) {
                }
                if (!aceito) {
                    Context c = this.getApplicationContext();
                    Intent i = new Intent(c,
                            RalratroPlazaApplication.sdkClient.instanciar(
                                    TermoDeUsoRalratroPlazaActivity.class).getClass());
                    i.putExtra("aceitar_termo", true);
                    this.startActivityForResult(i, 6);
                }
			}
		}
	}

}
