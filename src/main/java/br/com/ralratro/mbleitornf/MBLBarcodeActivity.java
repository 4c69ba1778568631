/*
 * Scans a QR code with the back camera and passes the result on, either to the receipt display
 * screen or to the callback held by ReceiptReader. onCreate finds the views, registers the result
 * launcher and asks for camera permission. onResume then checks for a back camera and builds the
 * scanner lazily through initScanner, which needs previewView to be found first. onPause and
 * onDestroy release the scanner and null it, so each resume builds a fresh one. A URL metadata
 * request ends in the listener methods: an "nfce2" document opens MBLExibirNotaActivity through
 * nfceLauncher, and any other type, or an error, reports the url and finishes.
 */
package br.com.ralratro.mbleitornf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ReceiptReader;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import app.remote.api.ApiRequestTask;
import app.remote.api.ApiRequestListener;
import app.remote.api.UrlMetaRequestTask;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import androidx.camera.core.CameraSelector;

import client.CameraScanner;
import client.ClientConfig;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import androidx.activity.result.contract.ActivityResultContracts;

import app.core.SessionHelper;

import dialog.BarcodeResultCallback;




import androidx.core.content.ContextCompat;

import reader.BarcodeClickListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import reader.CameraDialogListener;
import reader.ReaderCallback;

import java.util.concurrent.ExecutionException;


public final class MBLBarcodeActivity extends AppCompatActivity implements ApiRequestListener {
    public static final int STATE_IDLE = 0;
    public PreviewView previewView;
    public UrlMetaRequestTask scanTask;

    /**
     * Null whenever no scanner is live; onPause and onDestroy reset it so that onResume knows it
     * must call initScanner again.
     */
    public CameraScanner scanner;
    public int barcodeFormat;
    public boolean cameraAvailable;
    public ImageView delimiterView;
    public ImageView cornerPoint1;
    public ImageView cornerPoint2;
    public ImageView cornerPoint3;
    public ImageView cornerPoint4;
    public float rectLeft;
    public float rectRight;
    public float rectTop;
    public float rectBottom;
    public ProgressBar progressBar;
    public String url;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ActivityResultLauncher<Intent> nfceLauncher;

    /**
     * Builds an ML Kit barcode client limited to the given format bitmask and wraps it, with a
     * result callback, in the CameraScanner bound to previewView; nothing is started here,
     * onResume calls start afterwards.
     */
    public final void initScanner(int format) {
        BarcodeScanner mlkitScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(format).build());

        Context applicationContext = getApplicationContext();
        BarcodeResultCallback barcodeDataConsumer = new BarcodeResultCallback(this, 2);
        // Falls back to the given context when it reports no application context, so ClientConfig
        // always receives a non-null one.
        java.util.Objects.requireNonNull(applicationContext, "Context must be non-null.");
        Context appContext = applicationContext.getApplicationContext();
        Context context = appContext != null ? appContext : applicationContext;

        ClientConfig config = new ClientConfig(context, new SessionHelper(20, mlkitScanner, barcodeDataConsumer), 1);
        scanner = new CameraScanner(config, previewView);
    }

    @Override
    public final void onSuccess(ApiRequestTask request) {
        // Hidden on both success and error, so the spinner never outlives the request.
        progressBar.setVisibility(View.GONE);

        if (request instanceof UrlMetaRequestTask) {
            // Only an "nfce2" document goes through the display screen; this activity stays open
            // until that screen's result reaches nfceLauncher.
            if (((UrlMetaRequestTask) request).documentType.equals("nfce2")) {
                Intent intent = new Intent(MBLBarcodeActivity.this, MBLExibirNotaActivity.class);
                intent.putExtra("url", url);
                nfceLauncher.launch(intent);

            } else {
                // Any other document type skips the display step: the registered listener, if
                // there is one, gets the url directly and the scanner screen closes.
                if (ReceiptReader.getInstance(this).callback != null) ((ReaderCallback) ReceiptReader.getInstance(this).callback).onUrlScanned(url);
                finish();
            }
        }
    }

    @Override
    public final void onError(ApiRequestTask request) {
        progressBar.setVisibility(View.GONE);
        // The scanner may already be null after onPause, hence the check before restarting it.
        if (scanner != null) {
            scanner.restart();
        }

        if (request instanceof UrlMetaRequestTask) {
            // A failed metadata lookup still reports the scanned url and closes, the same as the
            // non-nfce2 success path.
            if (ReceiptReader.getInstance(this).callback != null) ((ReaderCallback) ReceiptReader.getInstance(this).callback).onUrlScanned(url);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // The listener hears onCancelled before the default back handling finishes the activity.
        if (ReceiptReader.getInstance(this).callback != null) ((ReaderCallback) ReceiptReader.getInstance(this).callback).onCancelled();
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbl_barcode_leitor);

        previewView = findViewById(R.id.preview);
        delimiterView = findViewById(R.id.delimitador);

        ImageButton closeButton = findViewById(R.id.botao_fechar);
        closeButton.setOnClickListener(new BarcodeClickListener(this, 0));

        Button mudarEnvioButton = findViewById(R.id.botao_mudar_envio);
        mudarEnvioButton.setOnClickListener(new BarcodeClickListener(this, 1));

        progressBar = findViewById(R.id.progress_barcode);

        cornerPoint1 = findViewById(R.id.pontoRectBracode1);
        cornerPoint2 = findViewById(R.id.pontoRectBracode2);
        cornerPoint3 = findViewById(R.id.pontoRectBracode3);
        cornerPoint4 = findViewById(R.id.pontoRectBracode4);

        // Registered in onCreate because registerForActivityResult must be called before the
        // activity reaches the started state.
        nfceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The processed receipt closes the scanner; any other result keeps it open.
                    if (result.getResultCode() == RESULT_OK) finish();
                }
        );

        // QR code format
        barcodeFormat = 256;
        // Request code 2 is the one onRequestPermissionsResult matches; onResume still runs its
        // camera check whatever the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
        // Only the future is kept here; onResume blocks on it with get() to read the provider.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are left to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result means the request was interrupted, so no alert is shown then.
        if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage(R.string.mbl_sem_permissao_camera).setPositiveButton(android.R.string.ok, new CameraDialogListener(this, 0)).setCancelable(false).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraAvailable = false;

        boolean hasCameraAvailable = false;
        try {

            // get() blocks until the provider is ready; a failure or interruption is logged and
            // treated as no camera, which leads to the alert below.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            if (cameraProvider != null) {
                hasCameraAvailable = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
            }
        } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
            Log.w("BARCODE", "hasCameraAvailable: ", e);
        }

        if (hasCameraAvailable) {
            // After onPause the scanner is null and is rebuilt with the stored format, which
            // onCreate set to 256.
            if (scanner == null) {
                initScanner(barcodeFormat);
            }

            scanner.start();

        } else {
            new AlertDialog.Builder(this).setMessage(R.string.mbl_erro_camera_nao_disponivel).setPositiveButton(android.R.string.ok, new CameraDialogListener(this, 1)).setCancelable(false).show();
        }
    }
}
