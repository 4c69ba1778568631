/*
 * Shows the details of one store. onCreate takes the Loja from the intent and then takes one of
 * three paths: it shows the store at once, fills it in from the local database, or, when the
 * database has nothing, fetches it over the network behind a progress dialog. Every display goes
 * through loadLojas, which hands the current loja field to a fresh LojaFragment, so loja must be
 * set before it runs. The network path is a CuponsRequest whose outcome arrives through the
 * ResponseListener callbacks, and onDestroy cancels it if it is still pending. The veio* flags,
 * read once from the intent, decide where the up button leads.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiRequest;
import app.api.CuponsRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.model.Loja;

import com.google.android.gms.internal.measurement.LojaDao;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Activity utilizada para exibir informações de uma Loja específica.
 */
public class LojaActivity extends BaseMenuActivity implements ResponseListener, FuncoesLojaListener {

    /**
     * Starts as the intent's parcel and may be replaced in onCreate by the database copy or by the
     * network result before it is shown.
     */
    public Loja loja;
    /**
     * Each flag defaults to false when its extra is absent; together they choose the up-button
     * destination in onOptionsItemSelected.
     */
    public boolean veioDaPlanta, veioDaPromo, veioDePush, veioDeFavoritos;
    /**
     * Created only on the network path in onCreate, together with cuponsRequest, so both stay null
     * when the store is found locally.
     */
    public ProgressDialog progressDialog;
    public CuponsRequest cuponsRequest;
    /**
     * Set by loadLojas; onActivityResult forwards every result to this fragment before the default
     * handling.
     */
    public LojaFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	fragment.onActivityResult(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // Back always reports result RESULT_OK, even when veioDeFavoritos is set; only the up
        // button reports 4.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loja);
        Intent i = getIntent();
        if (i != null) {
            this.loja = i.getParcelableExtra("loja");
            this.veioDaPlanta = i.getBooleanExtra("veioDaPlanta", false);
            this.veioDaPromo = i.getBooleanExtra("veioDaPromo", false);
            this.veioDePush = i.getBooleanExtra("veioDePush", false);
            this.veioDeFavoritos = i.getBooleanExtra("veioDeFavoritos", false);
            String textoNotificacao = i.getStringExtra("textoNotificacao");
            if (loja != null) {
                // A non-null descricao is taken as proof that the passed Loja can be shown without
                // any lookup.
                if (loja.descricao != null) {
                    loadLojas();
                } else {
                    LojaDao baseDados = new LojaDao(getApplicationContext(), 9);
                    Loja lojaBuscada = null;
                    try {
        				// A lookup error is only logged and leaves lojaBuscada null, which sends
        				// the code to the network request below.
        				lojaBuscada = baseDados.findById(loja.id);
        			} catch (ErroAoBuscarEntidadeException e) {
        				e.printStackTrace();
        			}
                    if (lojaBuscada != null) {
                        // When the store was opened from the map, the coordinates carried in the
                        // intent overwrite the stored ones and are saved back.
                        if(veioDaPlanta){
                            lojaBuscada.longitude=loja.longitude;
                            lojaBuscada.latitude=loja.latitude;
                            try {
                				// Saves the store by updating an existing row for this id and
                				// inserting one otherwise; a lookup error here skips the save but
                				// the store is still shown.
                				if (baseDados.findById(lojaBuscada.id) != null) {
                				    baseDados.update(lojaBuscada);
                				} else {
                				    baseDados.insert(lojaBuscada);
                				}
                			} catch (ErroAoBuscarEntidadeException e) {
                				e.printStackTrace();
                			}
                        }
                        loja = lojaBuscada;
                        loadLojas();
                    } else {
                        // The dialog is indeterminate and cancelable; cancelling it finishes the
                        // activity, and onDestroy then cancels the pending request.
                        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            	finish();
                            }
                        });
                        // This activity implements ResponseListener, so one of the conexaoRetornou
                        // callbacks below receives the outcome of submit.
                        cuponsRequest = new CuponsRequest(this, loja, SessaoUtil.getSessao(this), 2);
                        cuponsRequest.submit();
                    }
                }
            }
            // The push event is logged whether or not a store was found in the intent.
            if(veioDePush){
            	Bundle params = new Bundle();
            	params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_notificacao)));
            	params.putString("mensagem", truncateFirebaseParam(textoNotificacao));
            	firebaseAnalytics.logEvent("abrir_notificacao", params);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_bt_opcoes_convidar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (cuponsRequest != null) {
            cuponsRequest.cancel();
            cuponsRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                // Stores opened from the map return to the map focused on this store's luc code;
                // the two flags make any existing map screen come forward instead of stacking a
                // new one.
                if (veioDaPlanta) {
                    String codigoLoja = loja.luc;
                    Intent intent = NavigationHelper.createPlantaIntent(this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("loja_planta", codigoLoja);
                    intent.putExtra("loja", loja);
                    startActivity(intent);
                    finish();
                } else if(veioDaPromo){
                    finish();
                } else {
                	if(veioDeFavoritos){
                		setResult(4);
                	}
                    // The list follows the store's type and area. For example, a non-food store
                    // whose area equals the area_loja_expansao string opens the expansion list,
                    // and any other non-food area opens the standard list. The area is passed on
                    // as an extra in every case.
                    if (!loja.alimentacao) {
                        Intent intent = null;
                        if(getString(R.string.area_loja_expansao).equals(loja.area)){
                            // The intent targets the runtime class of the instance the factory
                            // builds, so the factory decides which concrete activity opens.
                            intent = new Intent(getApplicationContext(), RalratroPlazaApplication.factory.newActivity(ListarLojasAreaExpansaoActivity.class).getClass());
                        } else {
                            intent = new Intent(getApplicationContext(), RalratroPlazaApplication.factory.newActivity(ListarLojasActivity.class).getClass());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("area", loja.area);
                        startActivity(intent);
                    } else {
                        Intent intent = null;
                        if(getString(R.string.area_alimentacao_expansao).equals(loja.area)){
                            intent = new Intent(getApplicationContext(), RalratroPlazaApplication.factory.newActivity(ListarLojasAlimentacaoAreaExpansaoActivity.class).getClass());
                        } else {
                            intent = new Intent(getApplicationContext(), RalratroPlazaApplication.factory.newActivity(ListarLojasAlimentacaoActivity.class).getClass());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("area", loja.area);
                        startActivity(intent);
                    }
                    finish();
                }
                return true;
            case R.id.menu_bt_convidar:
            	// Choice index 0 invites by SMS; every other index, through the default case,
            	// invites by email.
            	final String[] opcoes = getResources().getStringArray(R.array.escolher_convite);
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setTitle(R.string.convidar);
            	builder.setItems(opcoes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = null;
						switch (which) {
						case 0 : i = EnviarConvitesPorSmsActivity.criarIntent(LojaActivity.this); break;
						case 1 : default : i = EnviarConvitePorEmailActivity.criarIntent(LojaActivity.this);
						}
						if(i!=null)
							startActivity(i);
					}
				});
            	AlertDialog dialog = builder.create();
            	dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(mi);

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The invite button is shown only for food stores and stays hidden while loja is null.
        menu.findItem(R.id.menu_bt_convidar).setVisible(loja != null && loja.alimentacao);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // progressDialog is non-null here because the request that calls back is created only
        // alongside it in onCreate.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Snackbar snackbar = Snackbar.make(findViewById(R.id.loja_layout), R.string.erro_buscar_dados_lojas, Snackbar.LENGTH_LONG);
        // The activity closes once the error snackbar goes away, whether it times out or is
        // dismissed.
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
            	finish();
            }
        });
        snackbar.show();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The request result is expected to be a Loja; it replaces the incomplete one from the
        // intent before display.
        loja = (Loja) request.getResult();
        loadLojas();
    }

	/**
	 * Each call puts a new LojaFragment in the container with replace, so any fragment already
	 * there, such as one restored after recreation, is removed.
	 */
	public void loadLojas() {
		// The factory builds the fragment instance, which is cast back to LojaFragment.
		fragment = (LojaFragment) RalratroPlazaApplication.factory.newFragment(LojaFragment.class);
		Bundle args = new Bundle();
		args.putParcelable("loja", loja);
		fragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.lojas_detalhes_frag, fragment, null);
		// commitAllowingStateLoss lets this run after the state is saved, for example when the
		// network reply arrives in the background, at the cost that the change can be lost if the
		// activity is restored.
		transaction.commitAllowingStateLoss();
	}

}
