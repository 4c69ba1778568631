/*
 * Validates the three password fields locally and, only if they pass, sends them in a
 * ChangePasswordRequest. trocarSenha rebuilds mensagemErros from empty on each tap, adicionarErro
 * appends to it and mostrarErros shows it, so one tap reports every problem together. A valid form
 * hides the error panel, shows a non-cancelable progress dialog and submits. The answer comes back
 * in conexaoRetornouComSucesso or conexaoRetornouComErro, and onDestroy cancels a request that is
 * still pending.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import app.api.ApiRequest;
import app.api.ChangePasswordRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.util.MetodosCompartilhados;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Changes the signed-in customer's password: the current one, the new one and its confirmation are
 * checked here and then sent to the server. Opened from the account menu (request code 5) and for a
 * customer whose account asks for a new password ("troca_senha").
 * <p/>
 * Results: RESULT_OK after the change; 1 when the session has expired, so the caller ends it.
 */
public class TrocarSenhaContaActivity extends BaseActivity implements ResponseListener {

    public final TrocarSenhaContaActivity activity = this;

    public EditText senhaAtualCampo;
    public EditText novaSenhaCampo;
    public EditText confirmaSenhaCampo;
    public TextView textoHintSenha;
    public LinearLayout layoutErros;
    public TextView textoErros;

    public ProgressDialog progressDialog;
    public ChangePasswordRequest trocarSenhaRequest;

    /**
     * Null until the first trocarSenha call sets it to "", which adicionarErro relies on.
     */
    public String mensagemErros;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trocar_senha_conta);

        layoutErros = (LinearLayout) findViewById(R.id.trocar_senha_layout_erros);
        textoErros = (TextView) findViewById(R.id.trocar_senha_texto_erros);
        senhaAtualCampo = (EditText) findViewById(R.id.trocar_senha_atual);
        novaSenhaCampo = (EditText) findViewById(R.id.trocar_senha_nova);
        confirmaSenhaCampo = (EditText) findViewById(R.id.trocar_senha_confirma);
        textoHintSenha = (TextView) findViewById(R.id.trocar_senha_hint);

        // As on the sign-up form, a missing font leaves the default typeface, and the mask is set
        // after it because changing the typeface can reset it.
        EditText[] campos = {senhaAtualCampo, novaSenhaCampo, confirmaSenhaCampo};
        for (EditText campo : campos) {
            try {
                campo.setTypeface(ResourcesCompat.getFont(this, R.font.font_primaria));
            } catch (Resources.NotFoundException e) {
                // fonte não carregada
            }
            campo.setTransformationMethod(new PasswordTransformationMethod());
        }

        // The hint line stays as laid out unless the shared hint is non-empty.
        String dicaSenha = MetodosCompartilhados.getPasswordHint(this);
        if (!dicaSenha.equals("")) {
            textoHintSenha.setVisibility(View.VISIBLE);
            textoHintSenha.setText(dicaSenha);
        }
    }

    @Override
    public final void onDestroy() {
        // A pending request is cancelled so its callback cannot reach this screen once it is gone.
        if (trocarSenhaRequest != null) {
            trocarSenhaRequest.cancel();
            trocarSenhaRequest = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public final void adicionarErro(int mensagem) {
        // Adds a newline only after the first message, so two errors give "first\nsecond" with no
        // leading break.
        mensagemErros += (!mensagemErros.equalsIgnoreCase("") ? "\n" : "") + getString(mensagem);
    }

    public final void mostrarErros(String mensagem) {
        layoutErros.setVisibility(View.VISIBLE);
        textoErros.setText(mensagem);
        // The panel holds the full list, while the snackbar only gives the general invalid-fields
        // notice.
        Snackbar.make(findViewById(R.id.trocar_senha_layout), R.string.campos_cadastro_invalidos, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Button handler (android:onClick). Every empty field is reported at once; the mismatch message
     * is left out while either new password field is empty.
     */
    public void trocarSenha(View view) {
        mensagemErros = "";
        boolean senhaNovaPreenchida = true;

        // length() is the field's character count, so a field holding only spaces counts as
        // filled.
        if (senhaAtualCampo.length() == 0) {
            adicionarErro(R.string.trocar_senha_atual_vazia);
        }
        if (novaSenhaCampo.length() == 0) {
            adicionarErro(R.string.trocar_senha_nova_vazia);
            senhaNovaPreenchida = false;
        }
        if (confirmaSenhaCampo.length() == 0) {
            adicionarErro(R.string.confirmacao_senha_nova_vazia);
            senhaNovaPreenchida = false;
        }
        // Example: new "abc" with confirmation "abd" gives only the mismatch message; new "abc"
        // with an empty confirmation gives only the empty-confirmation message. The current
        // password is only checked for being filled.
        if (senhaNovaPreenchida && !novaSenhaCampo.getText().toString().equals(confirmaSenhaCampo.getText().toString())) {
            adicionarErro(R.string.senhas_nao_conferem);
        }

        // Any message stops here, before a dialog or request exists.
        if (!mensagemErros.equalsIgnoreCase("")) {
            mostrarErros(mensagemErros);
            return;
        }
        // Hides errors left over from an earlier failed tap.
        layoutErros.setVisibility(View.GONE);

        progressDialog = ProgressDialog.show(this, null, getString(R.string.salvando), true);
        // Not cancelable, so the form cannot be submitted twice while a request is pending.
        progressDialog.setCancelable(false);

        trocarSenhaRequest = new ChangePasswordRequest(this, this, SessaoUtil.getCookie(this));
        // The request's fields are filled after construction and must be set before submit.
        trocarSenhaRequest.currentPassword = senhaAtualCampo.getText().toString();
        trocarSenhaRequest.newPassword = novaSenhaCampo.getText().toString();
        trocarSenhaRequest.passwordConfirmation = confirmaSenhaCampo.getText().toString();
        trocarSenhaRequest.submit();
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.trocar_senha_sucesso, Toast.LENGTH_SHORT).show();
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * -401 ends the local session and closes with result 1 once the notice is read; -422 lists the
     * server's field messages; anything else is a connection failure.
     */
    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        int codigo = request.error.code;
        if (codigo == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            // The dialog is not cancelable, so this OK button is the only way out, and it finishes
            // the screen.
            builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> finish());
            builder.setCancelable(false);
            builder.show();

            // show does not block, so the session is cleared and result 1 set while the notice is
            // still up; the result is already in place when OK calls finish.
            SessaoUtil.limparSessao(this);
            setResult(1);
        } else if (codigo == -422 && !request.error.getMessageText().equalsIgnoreCase("")) {
            // Every field is cleared, so the user types the passwords again.
            senhaAtualCampo.setText("");
            novaSenhaCampo.setText("");
            confirmaSenhaCampo.setText("");
            // The server's own text replaces the local list in the panel.
            mostrarErros(request.error.getMessageText());
        } else {
            // Reached for any other code, and also for -422 with an empty message.
            Snackbar.make(findViewById(R.id.trocar_senha_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
        }
    }
}
