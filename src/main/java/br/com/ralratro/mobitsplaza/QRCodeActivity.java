/*
 * Opens the camera reader on a fresh start. When the reader returns a BarcodeData under "Barcode",
 * mostrarResultado shows its text and sets a single action button according to the code's type.
 * Phone and e-mail codes store their value in telefone or email before the button gets a
 * QRCodeClickListener. SMS, URL and other links pass the whole BarcodeData to QrCodeActionListener
 * along with a mode number. The last code read is saved across recreation, so its result comes
 * back without opening the camera again.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;

import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * QR code reader (menu_qrcode): opens the camera reader (BarcodeActivity) for QR codes and shows
 * what was read with the action that fits it: call a phone, write an e-mail, send an SMS or open a
 * page (a PDF through the viewer). Plain text is only shown.
 */
public class QRCodeActivity extends BaseMenuActivity {

    /** Request code of the camera reader. */
    public static final int LER_QRCODE = 3001;

    public String telefone;
    public String email;
    public BarcodeData codigoLido;

    public TextView conteudoTextView;
    public Button botaoAcao;
    public Button botaoLer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leitor_qrcode);

        conteudoTextView = findViewById(R.id.qrcode_conteudo);
        botaoAcao = findViewById(R.id.qrcode_botao_acao);
        botaoLer = findViewById(R.id.qrcode_botao_ler);
        botaoLer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirLeitor();
            }
        });

        // After recreation, the saved code is shown again instead of opening the reader.
        BarcodeData salvo = savedInstanceState != null ? savedInstanceState.getParcelable("codigoLido") : null;
        if (salvo != null) {
            mostrarResultado(salvo);
        } else {
            botaoAcao.setVisibility(View.GONE);
            // The reader opens on its own only on a first start, so recreating the screen with no
            // code read does not relaunch the camera.
            if (savedInstanceState == null) {
                abrirLeitor();
            }
        }
    }

    public void abrirLeitor() {
        Intent intent = new Intent(this, RalratroPlazaApplication.sdkClient.resolveType(BarcodeActivity.class));
        // These extras limit the reader to QR codes and set the prompt it shows.
        intent.putExtra("BarcodeFormat", Barcode.FORMAT_QR_CODE);
        intent.putExtra("BarcodeMessage", getString(R.string.qrcode_aponte_camera));
        startActivityForResult(intent, LER_QRCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, or without a Barcode extra, the screen is left as it was.
        if (requestCode == LER_QRCODE && data != null) {
            BarcodeData lido = data.getParcelableExtra("Barcode");
            if (lido != null) {
                mostrarResultado(lido);
            }
        }
    }

    /** Shows the code read and sets the action button for its kind of value. */
    public void mostrarResultado(BarcodeData data) {
        codigoLido = data;
        String conteudo = data.content;
        conteudoTextView.setText(conteudo);
        botaoAcao.setVisibility(View.VISIBLE);
        // Prefixes are checked on the lower-cased copy, but substrings are cut from the original
        // so the value keeps its case. For example, "TEL:555" gives telefone "555".
        String minusculo = conteudo.toLowerCase();
        switch (data.type) {
            case Barcode.TYPE_PHONE:
                telefone = minusculo.startsWith("tel:") ? conteudo.substring(4) : conteudo;
                botaoAcao.setText(R.string.qrcode_ligar);
                botaoAcao.setOnClickListener(new QRCodeClickListener(this, 0));
                break;
            case Barcode.TYPE_EMAIL: {
                String destino = minusculo.startsWith("mailto:") ? conteudo.substring(7) : conteudo;
                int consulta = destino.indexOf('?');
                email = consulta >= 0 ? destino.substring(0, consulta) : destino;
                botaoAcao.setText(R.string.qrcode_enviar_email);
                botaoAcao.setOnClickListener(new QRCodeClickListener(this, 1));
                break;
            }
            case Barcode.TYPE_SMS:
                botaoAcao.setText(R.string.qrcode_enviar_sms);
                // "sms:NUMBER:text" carries the number after the first colon; a bare number is
                // used whole.
                botaoAcao.setOnClickListener(new QrCodeActionListener(this, data, conteudo.contains(":") ? 0 : 2));
                break;
            case Barcode.TYPE_URL:
                botaoAcao.setText(R.string.qrcode_abrir);
                botaoAcao.setOnClickListener(new QrCodeActionListener(this, data, 3));
                break;
            default:
                // Content with "://" or a geo: prefix still gets an open button. For example,
                // "geo:1,2" gets one, while "hello" hides the button.
                if (conteudo.contains("://") || minusculo.startsWith("geo:")) {
                    // Any other link is opened as it is.
                    botaoAcao.setText(R.string.qrcode_abrir);
                    botaoAcao.setOnClickListener(new QrCodeActionListener(this, data, 1));
                } else {
                    botaoAcao.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a code that was actually read is saved, and onCreate reads it back under the same
        // key.
        if (codigoLido != null) {
            outState.putParcelable("codigoLido", codigoLido);
        }
    }
}
