/*
 * Opens a camera preview with an ML Kit barcode scanner that looks only for the formats in the
 * "BarcodeFormat" extra, and stops at the first successful read. The activity itself is the
 * success listener: it is passed through SessionHelper and ClientConfig into CameraScanner, which
 * calls back into onSuccess. The lifecycle methods start, stop and release that one scanner. An
 * optional "BarcodeMessage" extra opens a help panel that shows its text.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.SessionHelper;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import client.CameraScanner;
import client.ClientConfig;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * The parking framework's reader of tickets and receipts ("BarcodeFormat", "BarcodeMessage"). The
 * first code the camera reads goes back as the "Barcode" extra (a BarcodeData2) with result code 0,
 * which BaseParkingFragment and PromoParkingFragment take as a read.
 */
public final class BarcodeActivity extends AppCompatActivity implements OnSuccessListener<List<Barcode>> {

    public CameraScanner scanner;
    public ImageView cornerImage1;
    public ImageView cornerImage2;
    public ImageView cornerImage3;
    public ImageView cornerImage4;
    public float margin1;
    public float margin2;
    public float margin3;
    public float margin4;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_leitor);
        cornerImage1 = findViewById(R.id.pontoRectBracode1);
        cornerImage2 = findViewById(R.id.pontoRectBracode2);
        cornerImage3 = findViewById(R.id.pontoRectBracode3);
        cornerImage4 = findViewById(R.id.pontoRectBracode4);
        // The help panel is made visible only when a message is supplied; otherwise the layout's
        // own visibility stays.
        if (getIntent().getStringExtra("BarcodeMessage") != null) {
            findViewById(R.id.ajudaView).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mensagemTextView)).setText(getIntent().getStringExtra("BarcodeMessage"));
        }
        // The permission is only requested here (request code 2). The scanner is built right after
        // this, without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 2);
        }
        Context context = getApplicationContext();
        // setBarcodeFormats gets the "BarcodeFormat" extra, or 0 when that extra is missing. The
        // application context is used for the config, while this activity is the listener that
        // receives the results.
        ClientConfig config = new ClientConfig(context, new SessionHelper(20, BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(getIntent().getIntExtra("BarcodeFormat", 0)).build()), this), 1);
        // The scanner attaches to the layout's PreviewView, so it must be built after
        // setContentView.
        scanner = new CameraScanner(config, (PreviewView) findViewById(R.id.preview));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The camera runs only while the screen is in the foreground: started here and stopped in
        // onPause.
        scanner.start();
    }

    @Override
    public final void onPause() {
        super.onPause();
        scanner.stop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The scanner is freed with the activity; onPause has already stopped it.
        scanner.release();
    }

    @Override
    public final void onSuccess(List<Barcode> barcodes) {
        // isFinishing makes a second batch, arriving after the first read has already called
        // finish, be ignored, so setResult runs only once.
        if (barcodes == null || barcodes.isEmpty() || isFinishing()) {
            return;
        }
        // When several codes are in view at once, only the first in the list is used.
        Barcode barcode = barcodes.get(0);
        // The value type travels as its decimal string; for example, value type 7 is stored as "7"
        // next to the raw value and the format.
        setResult(CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", new BarcodeData2(barcode.getRawValue(), barcode.getFormat(), String.valueOf(barcode.getValueType()))));
        finish();
    }
}
