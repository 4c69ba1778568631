/*
 * Submits one request on creation and fills a plain list with one row per mall from the result.
 * The spinner stays until either callback hides it. An error, or an empty or null result, shows
 * the empty text. onDestroy cancels the request if it is still held.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Shopping;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's own screen, opened from the home screen and the menus: it asks the server for the
 * shopping configuration (ServiceRequest mode 9) and lists each mall with its address, phone and
 * opening hours.
 */
public class ShoppingActivity extends BaseActivity implements ResponseListener {

    public ListView lista;
    public ProgressBar carregando;
    public TextView vazio;
    public ServiceRequest requisicao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping);
        lista = findViewById(R.id.shopping_lista);
        carregando = findViewById(R.id.shopping_carregando);
        vazio = findViewById(R.id.shopping_vazio);

        requisicao = new ServiceRequest(this, SessaoUtil.getStoredCookie(this), 9);
        requisicao.submit();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        carregando.setVisibility(View.GONE);
        List<Shopping> shoppings = (List<Shopping>) request.getResult();
        ArrayList<String> linhas = new ArrayList<String>();
        if (shoppings != null) {
            for (Shopping shopping : shoppings) {
                // Each row is the mall's name followed by each non-empty field on its own line.
                // For example, a mall with an address and a phone but no hours or site becomes
                // three lines.
                StringBuilder linha = new StringBuilder(shopping.nome);
                for (String parte : new String[]{shopping.endereco, shopping.telefone, shopping.horario, shopping.site}) {
                    if (!parte.isEmpty()) {
                        linha.append('\n').append(parte);
                    }
                }
                linhas.add(linha.toString());
            }
        }
        // The adapter is set even when there are no rows, replacing any earlier list.
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, linhas));
        vazio.setVisibility(linhas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        carregando.setVisibility(View.GONE);
        // Any error, whatever its code, ends on the empty text with no retry.
        vazio.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (requisicao != null) {
            requisicao.cancel();
            requisicao = null;
        }
        super.onDestroy();
    }
}
