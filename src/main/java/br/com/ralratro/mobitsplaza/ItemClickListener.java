/*
 * Handles taps on list items for five screens, selected by the type fixed at construction, with
 * target cast to the screen that owns the list. Each branch reads the tapped element by position i
 * from the screen's adapter or list and opens a detail activity with it as an extra. The largest
 * branch serves search results. It logs the selection to Firebase Analytics, then opens a screen
 * chosen by the runtime type of the record's payload, building a special intent for promotions
 * that have requirements.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Oferta;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.data.StoreRecord;
import util.pair.IntentFactory;
import app.cookie.SessaoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    /**
     * Cast in each branch to the screen class that branch needs; a mismatch throws
     * ClassCastException on the first tap.
     */
    public final Object target;

    public ItemClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.type) {
            case 0:
                GaleriaFotosOfertaFragment galeriaFotosOfertaFragment = (GaleriaFotosOfertaFragment) this.target;
                // Position i indexes the offer's photo list directly, so that list must line up
                // one to one with the displayed items.
                String urlFoto = (String) galeriaFotosOfertaFragment.oferta.getFotos().get(i);
                Intent intent = new Intent(galeriaFotosOfertaFragment.requireActivity().getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.instanciar(FotoVitrineZoomActivity.class).getClass());
                intent.putExtra("urlFoto", urlFoto);
                galeriaFotosOfertaFragment.startActivity(intent);
                return;
            case 1:
                ListarCuponsFragment listarCuponsFragment = (ListarCuponsFragment) this.target;
                // The adapter item at i is cast to Cupom, so this adapter must hold only coupons.
                Cupom cupom = (Cupom) listarCuponsFragment.adapter.getItem(i);
                // The fragment's listener must be the loyalty program activity, which then starts
                // the coupon screen itself.
                ProgramaDeFidelidadeActivity programaDeFidelidadeActivity = (ProgramaDeFidelidadeActivity) listarCuponsFragment.listener;
                Intent intent2 = new Intent(programaDeFidelidadeActivity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.instanciar(VerCupomActivity.class).getClass());
                intent2.putExtra("cupom", cupom);
                programaDeFidelidadeActivity.startActivity(intent2);
                return;
            case 2:
                DestaquesActivity destaquesActivity = (DestaquesActivity) this.target;
                // Search results are StoreRecord items: their phone and id fill the event's
                // item_tipo and item_id, and extra carries the model object to open.
                StoreRecord storeRecord = (StoreRecord) destaquesActivity.adapterResultados.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString("categoria", destaquesActivity.truncateFirebaseParam(destaquesActivity.getString(R.string.ga_busca_inteligente)));
                bundle.putString("item_tipo", destaquesActivity.truncateFirebaseParam(storeRecord.phone));
                bundle.putString("item_id", destaquesActivity.truncateFirebaseParam(storeRecord.id));
                // The event is sent once without the search term, then again after the term is
                // added to the same bundle, so each tap yields two selecionar_item_na_lista
                // events.
                destaquesActivity.firebaseAnalytics.logEvent("selecionar_item_na_lista", bundle);
                bundle.putString("termo", destaquesActivity.truncateFirebaseParam(destaquesActivity.termoBusca));
                destaquesActivity.firebaseAnalytics.logEvent("selecionar_item_na_lista", bundle);
                // The payload decides the destination: a null payload opens the services list, and
                // a payload of any type not tested below opens nothing.
                Object obj = storeRecord.extra;
                if (obj == null) {
                    Intent intent3 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(ListarServicosDoShoppingActivity.class).getClass());
                    intent3.putExtra("veioDaBuscaInteligente", true);
                    // Every destination in this branch is started for result with the same request
                    // code, 1.
                    destaquesActivity.startActivityForResult(intent3, 1);
                } else if (obj instanceof Evento) {
                    // Each model type maps to one detail screen and is passed under its own key:
                    // evento, filme, loja, oferta, espetaculo or cupom.
                    Evento evento = (Evento) obj;
                    Intent intent4 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(EventoActivity.class).getClass());
                    intent4.putExtra("evento", evento);
                    destaquesActivity.startActivityForResult(intent4, 1);
                } else if (obj instanceof Filme) {
                    Filme filme = (Filme) obj;
                    Intent intent5 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(FilmeActivity.class).getClass());
                    intent5.putExtra("filme", filme);
                    destaquesActivity.startActivityForResult(intent5, 1);
                } else if (obj instanceof Loja) {
                    Loja loja = (Loja) obj;
                    Intent intent6 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(LojaActivity.class).getClass());
                    intent6.putExtra("loja", loja);
                    destaquesActivity.startActivityForResult(intent6, 1);
                } else if (obj instanceof Oferta) {
                    Oferta oferta = (Oferta) obj;
                    Intent intent7 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(GaleriaFotosOfertaActivity.class).getClass());
                    intent7.putExtra("oferta", oferta);
                    destaquesActivity.startActivityForResult(intent7, 1);
                } else if (obj instanceof Promocao) {
                    Promocao promocao = (Promocao) obj;
                    String cpf = "";
                    Intent intentPromocao;
                    // Only promotions with requirements get the special intent, which needs the
                    // session token and the customer's CPF.
                    if (promocao.possuiRequisitos) {
                        SharedPreferences sharedPreferences = destaquesActivity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
                        JSONObject cliente;
                        try {
                            // A missing or malformed stored customer fails to parse and falls back
                            // to an empty object, so the CPF stays empty.
                            cliente = new JSONObject(sharedPreferences.getString("cliente_objeto", ""));
                        } catch (JSONException e) {
                            cliente = new JSONObject();
                        }
                        String token = SessaoUtil.obterToken(destaquesActivity);
                        try {
                            // isNull is true both for an absent key and for a JSON null, so either
                            // case keeps cpf empty.
                            if (!cliente.isNull("cpf")) {
                                cpf = cliente.getString("cpf");
                            }
                        } catch (JSONException e) {
                            // Without a stored CPF the link is built with an empty one
                        }
                        // A null from criarIntentPromocao is handled below the same way as a
                        // promotion without requirements.
                        intentPromocao = IntentFactory.criarIntentPromocao(destaquesActivity, promocao.requisitos, token, cpf);
                    } else {
                        intentPromocao = null;
                    }
                    // Fallback for promotions without requirements, or when no special intent was
                    // built: the plain promotion screen with the Promocao as extra.
                    if (intentPromocao == null) {
                        intentPromocao = new Intent(destaquesActivity.getApplicationContext(),
                                RalratroPlazaApplication.sdkClient.instanciar(PromocaoActivity.class).getClass());
                        intentPromocao.putExtra("promocao", promocao);
                    }
                    destaquesActivity.startActivityForResult(intentPromocao, 1);
                } else if (obj instanceof Espetaculo) {
                    Espetaculo espetaculo = (Espetaculo) obj;
                    Intent intent8 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(EspetaculoActivity.class).getClass());
                    intent8.putExtra("espetaculo", espetaculo);
                    destaquesActivity.startActivityForResult(intent8, 1);
                } else if (obj instanceof Cupom) {
                    Cupom cupom2 = (Cupom) obj;
                    Intent intent9 = new Intent(destaquesActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.instanciar(VerCupomActivity.class).getClass());
                    intent9.putExtra("cupom", cupom2);
                    destaquesActivity.startActivityForResult(intent9, 1);
                }
                return;
            case 3:
                ListarCuponsActivity listarCuponsActivity = (ListarCuponsActivity) this.target;
                Cupom cupom3 = (Cupom) listarCuponsActivity.cuponsAdapter.getItem(i);
                // The selection is recorded before the coupon opens.
                listarCuponsActivity.registrarSelecaoLista(cupom3);
                listarCuponsActivity.abrirCupom(cupom3);
                return;
            default:
                // Any type other than 0 to 3 ends here and treats target as ListarNotasFragment.
                ListarNotasFragment listarNotasFragment = (ListarNotasFragment) this.target;
                Intent intent10 = new Intent(listarNotasFragment.getActivity(),
                        RalratroPlazaApplication.sdkClient.instanciar(NotaActivity.class).getClass());
                Bundle bundle2 = new Bundle();
                // The whole note list goes along with the tapped position, so the note screen
                // receives every note plus the index of the tapped one.
                bundle2.putParcelableArrayList("notas", listarNotasFragment.notas);
                bundle2.putInt("posicao", i);
                intent10.putExtras(bundle2);
                listarNotasFragment.startActivity(intent10);
                return;
        }
    }
}
