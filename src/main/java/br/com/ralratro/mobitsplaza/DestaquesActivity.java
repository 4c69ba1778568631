/*
 * Runs the app's home screen. On creation it reads the notification extras and, on first access,
 * starts one of two onboarding flows: migration instructions or account instructions. It also
 * sends the stored customer's uuid to analytics and opens a password-change screen when the
 * customer data asks for one. The search UI is wired in onCreateOptionsMenu, and search responses
 * come back through the ResponseListener callbacks, which fill the list or show the empty/error
 * state. onActivityResult chains the onboarding steps by request code, and the aguardandoRetorno
 * flag together with onResume collapses a search left open. The view fields are assigned only in
 * onCreateOptionsMenu, so the search callbacks and limparResultados depend on the menu having been
 * created first.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.adapter.BuscaAdapter;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.SearchRequest;
import app.cookie.SessaoUtil;
import app.data.CustomerData;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Instrucao;

import alerts.ErrorReporter;

import java.util.ArrayList;

import analytics.AnalyticsTracker;

import org.json.JSONException;

public class DestaquesActivity extends br.com.ralratro.mobitsplaza.BaseActivity implements ResponseListener {

    /**
     * Raw list that each successful search replaces wholesale. limparResultados empties it before
     * a new search.
     */
    public ArrayList resultados;
    public BuscaAdapter adapterResultados;
    public ListView listaResultados;
    /**
     * Both start as empty strings in onCreate. termoBusca is sent as the "termo" analytics
     * parameter when a search finishes.
     */
    public String termoBusca, ultimoTermo;
    public LinearLayout layoutAviso;
    public TextView textoSemResultado;
    public ProgressBar progressBar;
    public RelativeLayout layoutPesquisa;
    public CustomerData preferenciasUsuario;

    /**
     * Set from the "veioDePush" extra. When true, the abrir_notificacao event is logged at the end
     * of onCreate.
     */
    public boolean abertoPorPush;

    // Controle para a view de pesquisa
    public boolean aguardandoRetorno;
    /**
     * Assigned in onCreateOptionsMenu, so it is still null during any onResume that runs before
     * the menu exists, and the collapse logic is skipped then.
     */
    public MenuItem menuItemBusca;
    public SearchView searchView;

    /**
     * Cancelled and cleared in onDestroy so a late response is not delivered to a destroyed
     * screen.
     */
    public SearchRequest requisicaoPendente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // verificacoes iniciais
        resultados = new ArrayList<>();
        termoBusca = "";
        ultimoTermo = "";

        String textoAlerta = "";

        Intent intent = getIntent();

        if (intent != null) {
            // textoAlerta becomes null if the extra is absent, and that value is later passed to
            // the notification analytics event.
            textoAlerta = intent.getStringExtra("textoNotificacao");

            String stringExtra = intent.getStringExtra("urlExternoNotificacao");
            boolean booleanExtra = intent.getBooleanExtra("abreUrlExterno", false);

            // When abreUrlExterno is true, the external URL string itself is used as the tracking
            // screen name.
            if (booleanExtra) {
                this.setTrackingScreen(stringExtra);
            }

            abertoPorPush = intent.getBooleanExtra("veioDePush", false);
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install shows onboarding. It becomes false only when the
        // account instructions (3000) return RESULT_CANCELED.
        boolean mostrarDicas = sharedPreferences.getBoolean("primeiroAcesso", true);

        if (mostrarDicas) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("fidelidade", Context.MODE_PRIVATE);
            String cookieFidelidade = sharedPreferences2.getString("cookie_fidelidade", "");

            // A non-empty fidelidade cookie sends the user to the migration instructions (3001)
            // instead of the account instructions.
            if (!cookieFidelidade.equalsIgnoreCase("")) {
                Intent intentMigracaoIntroducao = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getInstancia(InstrucoesMigracaoActivity.class).getClass());
                startActivityForResult(intentMigracaoIntroducao, 3001);
            } else {
                ArrayList<Instrucao> instrucoes = new ArrayList<Instrucao>();

                TypedArray imagens = getResources().obtainTypedArray(R.array.conta_instrucoes_imagens);
                TypedArray titulos = getResources().obtainTypedArray(R.array.conta_instrucoes_titulos);
                TypedArray descricoes = getResources().obtainTypedArray(R.array.conta_instrucoes_descricoes);
                TypedArray coresFundo = getResources().obtainTypedArray(R.array.conta_instrucoes_cor_fundo);

                // The count comes from the background-colour array, and the other three arrays are
                // read at the same index, so they must be at least as long. A missing resource
                // reads as 0.
                for (int i = 0; i < coresFundo.length(); i++) {
                    Instrucao instrucao = new Instrucao();

                    instrucao.ordem = i;
                    instrucao.imagem = imagens.getResourceId(i, 0);
                    instrucao.titulo = titulos.getResourceId(i, 0);
                    instrucao.descricao = descricoes.getResourceId(i, 0);
                    instrucao.corFundo = coresFundo.getResourceId(i, 0);
                    instrucao.exibirCancelar = true;

                    instrucoes.add(instrucao);
                }

                // Recycled only after the loop, since a TypedArray must not be read once recycled.
                imagens.recycle();
                titulos.recycle();
                descricoes.recycle();
                coresFundo.recycle();

                Intent intentConta = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getInstancia(InstrucoesContaActivity.class).getClass());
                intentConta.putParcelableArrayListExtra("instrucoes", instrucoes);
                startActivityForResult(intentConta, 3000);
            }
        }

        // setar relacionamento anonimo com cliente apos login ---
        this.preferenciasUsuario = new CustomerData(this);
        // Stays 0 when the stored data has no "id", because the exception is swallowed. That skips
        // both the analytics user ID and the password-change check.
        int idCliente = 0;
        try {
            idCliente = this.preferenciasUsuario.data.getInt("id");
        } catch (JSONException e) {
        }

        if (idCliente != 0) {
            String uuidCliente = "";
            try {
                uuidCliente = this.preferenciasUsuario.data.getString("uuid");
            } catch (JSONException e) {
            }
            this.firebaseAnalytics.setUserId(uuidCliente);

            final CustomerData customerData = this.preferenciasUsuario;

            boolean trocaSenha = false;
            try {
                // A missing "troca_senha" key leaves the flag false.
                trocaSenha = customerData.data.getBoolean("troca_senha");
            } catch (JSONException e) {
            }
            if (trocaSenha) {
                // Started without a request code, so no result from this screen reaches
                // onActivityResult.
                Intent intentTrocaSenha = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getInstancia(TrocarSenhaContaActivity.class).getClass());
                startActivity(intentTrocaSenha);
            }
        }

        if (this.abertoPorPush) {
            Bundle parametros = new Bundle();
            parametros.putString("categoria", this.truncateFirebaseParam(getString(R.string.ga_notificacao)));
            parametros.putString("mensagem", this.truncateFirebaseParam(textoAlerta));
            this.firebaseAnalytics.logEvent("abrir_notificacao", parametros);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        
		// The search view fields and the collapse logic apply only when the instance is of the app
		// package's DestaquesActivity type.
		if (this instanceof br.com.ralratro.mobitsplaza.app.DestaquesActivity) {
			// trata o comportamento do resume da pesquisa, se a tela nao foi reaberta a partir da pesquisa mas ela estava aberta quando reabrimos fecha a pesquisa
			if (menuItemBusca != null) {
				// A trace of the flag: on the first resume after the menu exists, the flag is
				// false, so nothing collapses and it becomes true. If the next resume is not
				// preceded by onActivityResult(1, RESULT_OK), which clears the flag, the search
				// collapses.
				if (aguardandoRetorno) {
					menuItemBusca.collapseActionView();
				}
				aguardandoRetorno = true;
			}
		}

        AnalyticsTracker.registrarTela(this, this.getApplication().getString(R.string.ga_tela_inicial));
    }



    
    // =========== OVERRIDE NOS METODOS DE PESQUISA =================
	
	@Override
	public final void conexaoRetornouComSucesso(ApiRequest api) {

		// Only search responses are handled here; responses from other requests are ignored.
		if (api instanceof SearchRequest) {
			// The old list is emptied before the reference is swapped for the new result, which
			// also empties whatever the previous adapter still holds.
			resultados.clear();
			resultados = (ArrayList) api.getResult();

			// Both branches log the same event and differ only in the "sucesso" parameter and in
			// whether the no-result text is shown.
			if (resultados.size() > 0) {
                Bundle parametros = new Bundle();
                parametros.putString("categoria", this.truncateFirebaseParam(getString(R.string.ga_busca_inteligente)));
                parametros.putString("sucesso", this.truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
                parametros.putString("termo", this.truncateFirebaseParam(termoBusca));
                this.firebaseAnalytics.logEvent("buscar_conteudo_concluido", parametros);

				textoSemResultado.setVisibility(View.GONE);
			} else {
                Bundle parametros = new Bundle();
                parametros.putString("categoria", this.truncateFirebaseParam(getString(R.string.ga_busca_inteligente)));
                parametros.putString("sucesso", this.truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
                parametros.putString("termo", this.truncateFirebaseParam(termoBusca));
                this.firebaseAnalytics.logEvent("buscar_conteudo_concluido", parametros);

				textoSemResultado.setVisibility(View.VISIBLE);
			}

			// A new adapter is built for each response instead of updating the old one.
			adapterResultados = new BuscaAdapter(getBaseContext(), resultados);
			listaResultados.setAdapter(adapterResultados);
			
			progressBar.setVisibility(View.GONE);
			listaResultados.setOnItemClickListener(new ItemClickListener(2, DestaquesActivity.this));
		}
	}
	
	@Override
	public final void conexaoRetornouComErro(ApiRequest api) {
		// Every error is reported with the no-internet message, and the spinner is replaced by the
		// no-result text.
		if (api instanceof SearchRequest) {
			progressBar.setVisibility(View.GONE);
			textoSemResultado.setVisibility(View.VISIBLE);

			// talvez fazer mensagem diferente dependendo do tipo de erro vindo da API?
			ErrorReporter.mostrarErro(this, R.string.mensagem_sem_internet);
		}
	}
    
    /**
     * Puts the screen into its loading state before a new search: empty list, no adapter, spinner
     * visible and the notice hidden. It needs the view fields already assigned by
     * onCreateOptionsMenu.
     */
    public static void limparResultados(DestaquesActivity destaques) {
		destaques.resultados.clear();
		destaques.listaResultados.setAdapter(null);
		destaques.textoSemResultado.setVisibility(View.GONE);
		destaques.progressBar.setVisibility(View.VISIBLE);
		destaques.layoutAviso.setVisibility(View.GONE);
    }
    
    
    
    /*
     * METODOS
     */

	@Override
	public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1, the flag ends up true unless the result is RESULT_OK. onResume runs after
		// this, so it collapses the search unless the return was OK.
		if (requestCode == 1) {
			aguardandoRetorno = true;
			if (resultCode == RESULT_OK) { 
				aguardandoRetorno = false;
			}
		} else if (requestCode == 3000) {
			// A confirmed instructions screen moves on to registration with request 4000, which
			// this method does not handle.
			if (resultCode == RESULT_OK) {
                Intent intentCadastro = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.getInstancia(CadastrarContaActivity.class).getClass());
                startActivityForResult(intentCadastro, 4000);
			} else if (resultCode == RESULT_CANCELED) {
				// Cancelling marks first access as done so onboarding is not shown again.
				// RESULT_OK leaves the flag true. commit writes synchronously.
				SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();

				editor.putBoolean("primeiroAcesso", false);
				editor.commit();
			}
		} else if (requestCode == 3001) {
			// usuario migrado
			if (resultCode == RESULT_OK) {
                SharedPreferences sharedPreferences = getSharedPreferences("fidelidade", Context.MODE_PRIVATE);
                String cookieFidelidade = sharedPreferences.getString("cookie_fidelidade", "");

				// On success, the migration cookie becomes the stored session cookie.
				SessaoUtil.saveStoredCookie(this, cookieFidelidade);
			}

            // removendo token usado para migracao
            SharedPreferences sharedPreferences = getSharedPreferences("fidelidade", Context.MODE_PRIVATE);
            sharedPreferences.edit().remove("cookie_fidelidade").commit();
		}
	}

    /**
     * The View parameter fits an onClick attribute declared in a layout.
     */
    public void irParaShopping(View view) {
        Intent intent = new Intent(this.getApplicationContext(), RalratroPlazaApplication.sdkClient.getInstancia(ShoppingActivity.class).getClass());
        startActivity(intent);
    }

	@Override
	public final void onDestroy() {
		if (requisicaoPendente != null) {
			requisicaoPendente.cancel();
			requisicaoPendente = null;
		}
		
		super.onDestroy();
	}

    /*
     *-------------------- Menu Busca -------------------------------------------------------------------------------
     */

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        if (this instanceof br.com.ralratro.mobitsplaza.app.DestaquesActivity) {
            // These lookups are the only place the search view fields are assigned.
            layoutPesquisa = (RelativeLayout) findViewById(R.id.relative_pesquisa_inteligente);
            listaResultados = (ListView) findViewById(R.id.lista_pesquisa_inteligente);
            textoSemResultado = (TextView) findViewById(R.id.busca_sem_resultado);
            progressBar = (ProgressBar) findViewById(R.id.pesquisa_progress_spinner);
            layoutAviso = (LinearLayout) findViewById(R.id.aviso_pesquisa_inteligente);

            getMenuInflater().inflate(R.menu.menu_bt_buscar, menu);

            menuItemBusca = menu.findItem(R.id.menu_bt_busca);

            searchView = (SearchView) menuItemBusca.getActionView();
            searchView.setQueryHint(getString(R.string.busca_hint));
            searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            searchView.setIconifiedByDefault(true);
            // Each handler receives this activity, so it can reach the public search fields.
            searchView.setOnQueryTextListener(new DestaquesSearchHandler(this));
            searchView.setOnKeyListener(new DestaquesKeyListener(this));
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            // setamos o listener de quando expande ou fecha a pesquisa
            menuItemBusca.setOnActionExpandListener(new DestaquesMenuListener(this));
            return super.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
