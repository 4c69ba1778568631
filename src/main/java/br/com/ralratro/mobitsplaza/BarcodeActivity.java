/*
 * Scans barcodes with the camera, showing a live preview under a square frame and dimmed margins.
 * onCreate sizes the overlay, reads the "BarcodeFormat" and optional "BarcodeMessage" extras,
 * requests the camera permission (request code 2) and starts fetching the CameraX provider. Each
 * onResume checks through that provider that a back camera exists, builds the ML Kit scanner and
 * CameraScanner once, and starts it. onPause stops the scanner and onDestroy releases it. When the
 * activity handles an orientation change itself, the overlay is sized again.
 */
package br.com.ralratro.mobitsplaza;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import androidx.camera.core.CameraSelector;
import androidx.core.content.ContextCompat;
import client.CameraScanner;
import client.ClientConfig;
import com.google.common.util.concurrent.ListenableFuture;
import app.core.SessionHelper;
import dialog.AnalysisCallback;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import java.util.concurrent.ExecutionException;

/**
 * Activity para a leitura de códigos de barra.
 */
public final class BarcodeActivity extends AppCompatActivity {

    /**
     * Used as the barcode format when the intent carries no "BarcodeFormat" extra; the value is
     * passed unchanged to BarcodeScannerOptions.setBarcodeFormats.
     */
    public static final int DEFAULT_FORMAT = 0;

    /**
     * Obtained in onCreate and read with a blocking get in hasCameraAvailable during onResume.
     */
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Null until the first onResume that finds a camera; after that the same instance is started
     * and stopped on each resume and pause.
     */
    public CameraScanner scanner;

    public int barcodeFormat;

    public PreviewView previewView;
    public ImageView frameImage;
    public ImageView cornerImage1;
    public ImageView cornerImage2;
    public ImageView cornerImage3;
    public ImageView cornerImage4;

    public float margin1;
    public float margin2;
    public float margin3;
    public float margin4;

    /**
     * The frame side is four fifths of the screen width, or of the height in landscape, with
     * integer division first: 1080 px gives 1080/5=216, then 216*4=864. The top and bottom
     * overlays each take half of what the height leaves (2340 px height: (2340-864)/2=738). The
     * left and right overlays take half of what the width leaves ((1080-864)/2=108) and are as
     * tall as the frame.
     */
    public final void updateOverlayLayout(int orientation) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getResources().getDisplayMetrics().heightPixels;
        }
        width /= 5;
        width *= 4;

        // Ajusta o tamanho do frame de leitura de código de barras
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        frameImage.setLayoutParams(layoutParams);
        // Raises the frame above its siblings in the RelativeLayout so the preview and overlays do
        // not cover it.
        frameImage.bringToFront();

        // Atualiza o overlay em volta do frame de leitura de código de barras
        ImageView overlayTop = (ImageView) findViewById(R.id.layoutFundoTop);
        ImageView overlayRight = (ImageView) findViewById(R.id.layoutFundoRight);
        ImageView overlayBottom = (ImageView) findViewById(R.id.layoutFundoBottom);
        ImageView overlayLeft = (ImageView) findViewById(R.id.layoutFundoLeft);

        RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) overlayTop.getLayoutParams();
        layoutParamsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsTop.height = getResources().getDisplayMetrics().heightPixels - width;
        layoutParamsTop.height /= 2;
        overlayTop.setLayoutParams(layoutParamsTop);

        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) overlayRight.getLayoutParams();
        layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsRight.width = getResources().getDisplayMetrics().widthPixels - width;
        layoutParamsRight.width /= 2;
        layoutParamsRight.height = width;
        overlayRight.setLayoutParams(layoutParamsRight);

        RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) overlayBottom.getLayoutParams();
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsBottom.height = getResources().getDisplayMetrics().heightPixels - width;
        layoutParamsBottom.height /= 2;
        overlayBottom.setLayoutParams(layoutParamsBottom);

        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) overlayLeft.getLayoutParams();
        layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsLeft.width = getResources().getDisplayMetrics().widthPixels - width;
        layoutParamsLeft.width /= 2;
        layoutParamsLeft.height = width;
        overlayLeft.setLayoutParams(layoutParamsLeft);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only called when the activity handles the configuration change itself instead of being
        // recreated, so the overlay is resized here for the new orientation.
        updateOverlayLayout(newConfig.orientation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_leitor);

        previewView = (PreviewView) findViewById(R.id.preview);
        frameImage = (ImageView) findViewById(R.id.delimitador);
        cornerImage1 = (ImageView) findViewById(R.id.pontoRectBracode1);
        cornerImage2 = (ImageView) findViewById(R.id.pontoRectBracode2);
        cornerImage3 = (ImageView) findViewById(R.id.pontoRectBracode3);
        cornerImage4 = (ImageView) findViewById(R.id.pontoRectBracode4);

        updateOverlayLayout(getResources().getConfiguration().orientation);

        barcodeFormat = getIntent().getIntExtra("BarcodeFormat", DEFAULT_FORMAT);
        final String message = getIntent().getStringExtra("BarcodeMessage");
        // The help panel stays hidden unless the caller passed a message.
        if (message != null) {
            findViewById(R.id.ajudaView).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mensagemTextView)).setText(message);
        }

        final int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so onResume can run before the user answers; its result
            // is handled in onRequestPermissionsResult under the same code 2.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
                    2);
        }

        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // scanner is null when no camera was ever found, so there is nothing to release.
        if (scanner != null) {
            scanner.release();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.stop();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grantResults array shows no dialog; an explicit denial shows a dialog whose
            // OK closes the screen.
            if ((grantResults.length != 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.sem_permissao_camera);
                alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> finish());
                alertDialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Blocks the main thread until the camera provider future completes.
        final boolean hasCam = hasCameraAvailable();
        if (hasCam) {
            if (scanner == null) {
                AnalysisCallback clickListener = new AnalysisCallback(this, 3);
                BarcodeScannerOptions barcodeOptions = new BarcodeScannerOptions.Builder().setBarcodeFormats(barcodeFormat).build();
                BarcodeScanner barcodeScanner = BarcodeScanning.getClient(barcodeOptions);
                Context context = getApplicationContext();
                // Throws NullPointerException if the context is null; otherwise its application
                // context is preferred when one exists.
                java.util.Objects.requireNonNull(context, "Context must be non-null.");
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    context = applicationContext;
                }
                // The ML Kit client and the analysis callback are wrapped in a SessionHelper and
                // ClientConfig that the CameraScanner takes with the preview view.
                SessionHelper sessionHelper = new SessionHelper(20, barcodeScanner, clickListener);
                ClientConfig clientConfig = new ClientConfig(context, sessionHelper, 1);
                scanner = new CameraScanner(clientConfig, previewView);
            }
            // Runs on every resume, matching the stop in onPause.
            scanner.start();
        } else {
            // Without a usable back camera the dialog's OK finishes the activity and no scanner is
            // created.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.erro_camera_nao_disponivel);
            alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> finish());
            alertDialog.show();
        }
    }

    /**
     * Retorna se a camera pode ser usada
     *
     * @return Verdadeiro se a camera pode ser usada
     */
    private boolean hasCameraAvailable() {
        // Stays false if fetching the provider or querying the camera throws; the exception is
        // logged under the "BARCODE" tag.
        boolean status = false;
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            // Only the default back camera counts, so a device with just a front camera returns
            // false.
            status = (cameraProvider != null) && cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
        } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
            Log.w("BARCODE", "hasCameraAvailable: ", e);
        }
        return status;
    }
}
