/*
 * Lets the customer choose how to send a loyalty receipt, captures it through another activity and
 * uploads it. The choice lives in opcaoSelecionada, which atualizarSelecao mirrors on the option
 * views and the send button and which survives recreation through the saved state. The send button
 * calls iniciarCaptura, and onActivityResult turns the captured photo or code into a request held
 * in envioTask. The two callbacks close the screen on success or an expired session and otherwise
 * keep it open to try again.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequest;
import app.api.NfeReceiptRequest;
import app.api.ReceiptUploadRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;

import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * Sends a loyalty receipt: by a photo of it (the camera app's picture, multipart "recibo[imagem]")
 * or by the NFC-e QR code read with the reader (its page address as "recibo[url_nfe]"). Both go
 * to POST /fidelidade/recibos.json. opcaoSelecionada is TRUE for the photo, FALSE for the QR code.
 */
public class TipoEnvioNotasActivity extends BaseActivity implements ResponseListener {

    /**
     * Request codes that tell the photo result from the QR code result in onActivityResult.
     */
    public static final int REQUEST_FOTO = 6;
    public static final int REQUEST_QRCODE = 7;

    public final TipoEnvioNotasActivity activity = this;
    /**
     * null means nothing has been chosen yet, which keeps the send button disabled.
     */
    public Boolean opcaoSelecionada;
    public String chaveLeitorMobile;
    public ProgressDialog progressDialog;
    /**
     * The send in progress, kept so onDestroy can cancel it; both callbacks clear it.
     */
    public ApiRequest envioTask;

    public View opcaoFoto;
    public View opcaoQrCode;
    public Button botaoEnviar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipo_envio_notas_fidelidade);

        chaveLeitorMobile = getIntent().getStringExtra("chave_leitor_mobile");

        opcaoFoto = findViewById(R.id.tipo_envio_fidelidade_foto);
        opcaoQrCode = findViewById(R.id.tipo_envio_fidelidade_qrcode);
        botaoEnviar = findViewById(R.id.tipo_envio_fidelidade_enviar);

        opcaoFoto.setOnClickListener(new TipoEnvioNotasClickListener(this, 0));
        opcaoQrCode.setOnClickListener(new TipoEnvioNotasClickListener(this, 1));
        botaoEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarCaptura();
            }
        });
        // A boolean bundle entry cannot be null, so a missing key is how "no choice" is carried
        // over, and opcaoSelecionada then stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey("opcaoSelecionada")) {
            opcaoSelecionada = savedInstanceState.getBoolean("opcaoSelecionada");
        }
        atualizarSelecao(opcaoSelecionada);
    }

    /** Marks the chosen way of sending; the button works once one is chosen. */
    public void atualizarSelecao(Boolean foto) {
        // Example: null selects neither view and disables the button; TRUE selects only the photo
        // option.
        opcaoFoto.setSelected(Boolean.TRUE.equals(foto));
        opcaoQrCode.setSelected(Boolean.FALSE.equals(foto));
        botaoEnviar.setEnabled(foto != null);
    }

    /** Opens the camera app for the photo, or the reader for the NFC-e QR code. */
    public void iniciarCaptura() {
        // Guards against a call with no choice, though the disabled button already prevents one.
        if (opcaoSelecionada == null) {
            return;
        }
        if (opcaoSelecionada) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                startActivityForResult(intent, REQUEST_FOTO);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.erro_camera_nao_disponivel, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this, RalratroPlazaApplication.sdkClient.resolveType(BarcodeActivity.class));
            // Asks the reader for QR codes only, with an on-screen prompt.
            intent.putExtra("BarcodeFormat", Barcode.FORMAT_QR_CODE);
            intent.putExtra("BarcodeMessage", getString(R.string.tipo_envio_fidelidade_aponte));
            startActivityForResult(intent, REQUEST_QRCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo counts only with RESULT_OK and a "data" extra; a cancelled camera leaves nothing
        // to send.
        if (requestCode == REQUEST_FOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output file the camera app returns the picture itself as "data".
            Bitmap foto = (Bitmap) data.getExtras().get("data");
            if (foto != null) {
                enviarFoto(foto);
            }
        } else if (requestCode == REQUEST_QRCODE && data != null) {
            BarcodeData lido = data.getParcelableExtra("Barcode");
            if (lido != null) {
                processarQrCode(lido.content);
            }
        }
    }

    public void enviarFoto(Bitmap foto) {
        mostrarProgresso();
        // The bitmap is uploaded as the camera app returned it, with the session cookie attached
        // to the request.
        envioTask = new ReceiptUploadRequest(this, foto, SessaoUtil.obterCookie(this));
        envioTask.submit();
    }

    /** The NFC-e QR code holds the address of the receipt's page, which is what is sent. */
    public void processarQrCode(String conteudo) {
        mostrarProgresso();
        envioTask = new NfeReceiptRequest(this, conteudo, SessaoUtil.obterCookie(this));
        envioTask.submit();
    }

    public void mostrarProgresso() {
        // Not cancelable, so no second send can start while one is pending; both callbacks and
        // onDestroy dismiss it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.enviando), true);
        progressDialog.setCancelable(false);
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so onDestroy does not cancel a request that has already finished.
        envioTask = null;
        Toast.makeText(this, R.string.tipo_envio_fidelidade_sucesso, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        envioTask = null;
        // An expired session closes at once with RESULT_CANCELED and "sessaoExpirada", leaving the
        // session to the caller; other errors show a dialog and keep the screen open for a retry.
        if (request.error != null && request.error.code == -401) {
            Intent intent = new Intent();
            intent.putExtra("sessaoExpirada", true);
            setResult(RESULT_CANCELED, intent);
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.erro)
                .setMessage(request.error != null ? request.error.message : getString(R.string.erro_inesperado))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (opcaoSelecionada != null) {
            // Written only when a choice exists, matching the containsKey check in onCreate.
            outState.putBoolean("opcaoSelecionada", opcaoSelecionada);
        }
    }

    @Override
    public void onDestroy() {
        if (envioTask != null) {
            envioTask.cancel();
            envioTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
