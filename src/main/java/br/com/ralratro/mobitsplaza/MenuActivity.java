/*
 * Shows the side-menu header with either the signed-in customer's name or a sign-in prompt. When
 * the intent carries the navigate-parent flag, onCreate first goes to the declared parent and
 * finishes. It then sets up the logo, the account button and an optional blurred background.
 * atualizarCabecalho runs at the end of onCreate and again on every resume, so the header follows
 * logins that happen on other screens.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Intent;
import androidx.core.app.NavUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.maps.ParkingUtils;

import app.cookie.SessaoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity {

    /**
     * The signed-in state comes from SessionUtil; the name comes from the JSON stored under
     * "cliente_objeto". Missing, malformed or null JSON falls back to an empty name, so
     * {"nome":null} shows "".
     */
    public final void atualizarCabecalho() {
        View viewCabecalho = findViewById(R.id.cabecalho_layout);

        TextView labelSubtitulo = (TextView) viewCabecalho.findViewById(R.id.subtitulo_cliente_conta);
        TextView labelNome = (TextView) viewCabecalho.findViewById(R.id.nome_cliente_conta);
        Button botaoMinhaConta = (Button) viewCabecalho.findViewById(R.id.entrar_minha_conta_button);

        if (SessaoUtil.estaLogado(MenuActivity.this)) {
            SharedPreferences sessao = getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject clienteJson;
            try {
                // The empty default makes JSONObject throw, and the catch turns that into an empty
                // object.
                clienteJson = new JSONObject(sessao.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                clienteJson = new JSONObject();
            }

            botaoMinhaConta.setText(getResources().getString(R.string.botao_logado_view_header_menu_lateral));

            labelSubtitulo.setVisibility(View.GONE);

            String nome = "";
            try {
                if (!clienteJson.isNull("nome")) {
                    nome = clienteJson.getString("nome");
                }
            } catch (JSONException e) {
            }

            labelNome.setText(nome);
        } else {
            botaoMinhaConta.setText(getResources().getString(R.string.botao_deslogado_view_header_menu_lateral));

            labelSubtitulo.setVisibility(View.VISIBLE);
            labelSubtitulo.setText(getResources().getString(R.string.subtitulo_view_header_menu_lateral));

            // The signed-out placeholder is formatted with the shopping nickname.
            labelNome.setText(getResources().getString(R.string.conta_view_header_placeholder, getResources().getString(R.string.apelido_shopping)));
        }
    }

    /**
     * Goes on to the screen's declared parent, reusing it and clearing the screens above it;
     * without a declared parent nothing opens.
     */
    public final void navegarParaPai(Activity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(upIntent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_bottom);

        // Intent de navegação para cima.
        boolean upIntent = getIntent().getBooleanExtra("flag_navigate_parent_intent", false);
        // finish only schedules closing, so the header setup below still runs on this activity.
        if (upIntent) {
            navegarParaPai(this);
            finish();
        }

        View cabecalho = findViewById(R.id.cabecalho_layout);

        ImageView logo = (ImageView) cabecalho.findViewById(R.id.logo_shopping_conta_header);
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.icone_shopping_menu_lateral)) {
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        Button botao = (Button) cabecalho.findViewById(R.id.entrar_minha_conta_button);
        // The account button is handled by ClickListener code 8.
        botao.setOnClickListener(new ClickListener(8, this));

        // The blurred background is used only when the layout defines background_imageview. If
        // blurBitmap returns null, the header keeps its default image.
        if (this.getResources().getIdentifier("background_imageview",
            "id", this.getPackageName()) > 0) {
            Bitmap imagem = BitmapFactory.decodeResource(MenuActivity.this.getResources(), R.drawable.background);
            imagem = ParkingUtils.blurBitmap(MenuActivity.this, imagem);
            if (imagem != null) {
                ((ImageView) cabecalho.findViewById(R.id.background_imageview)).setImageDrawable(new BitmapDrawable(getResources(), imagem));
            }
        }
        atualizarCabecalho();
    }

    @Override
    public final void onResume() {
        // Refreshes the header before super.onResume, so a sign-in or sign-out elsewhere shows up
        // on return.
        atualizarCabecalho();
        super.onResume();
    }
}
