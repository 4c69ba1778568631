/*
 * Runs a camera barcode scanner behind a square viewfinder with darkened margins. onCreate sizes
 * the viewfinder, reads the "BarcodeFormat", "BarcodeMessage" and "ShowHelp" extras, asks for
 * camera permission if needed and begins fetching the CameraX provider. onResume waits for that
 * provider, checks for a back camera, builds an ML Kit scanner once for the requested formats,
 * wraps it in a CameraScanner bound to the preview and starts it. onPause stops the scanner and
 * onDestroy releases it. A missing camera or a denied permission shows a dialog whose button is
 * handled by a DialogClickListener.
 */
package br.com.ralratro.zenvanex;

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
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.view.PreviewView;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import java.util.concurrent.ExecutionException;



import app.dialog.ActionClickListener;
import ui.BarcodeResultListener;
import app.dialog.DialogClickListener;

import tracking.ScreenTracker;


import app.core.SessionHelper;
import client.CameraScanner;
import client.ClientConfig;


public final class BarcodeActivity
	extends AppCompatActivity
{

	/**
	 * ML Kit format mask from the "BarcodeFormat" extra; the default 0 is ML Kit's all-formats
	 * value.
	 */
	public int barcodeFormat;
	/**
	 * Built on the first resume that finds a camera and reused on every later resume.
	 */
	public CameraScanner barcodeAnalyzer;

	public float marginTop;
	public float marginRight;
	public float marginBottom;
	public float marginLeft;
	/**
	 * Requested in onCreate and read, blocking, in onResume.
	 */
	public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

	public PreviewView
		previewView;

	public ImageView
		viewfinderImage,
		cornerPoint1,
		cornerPoint2,
		cornerPoint3,
		cornerPoint4;

	/**
	 * The square side is four fifths of the screen width in portrait or height in landscape,
	 * divided before multiplying; for 1080 by 1920 pixels it is 864, the top and bottom masks get
	 * (1920 - 864) / 2 = 528 each and the side masks (1080 - 864) / 2 = 108 wide by 864 high.
	 */
	public final void adjustViewfinder(int deviceOrientation) {
		int finderOuter = this.getResources().getDisplayMetrics().widthPixels;
		if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			finderOuter = this.getResources().getDisplayMetrics().heightPixels;
		}
		finderOuter = (finderOuter / 5) * 4;

		RelativeLayout.LayoutParams layoutParams =
			(RelativeLayout.LayoutParams)this.viewfinderImage.getLayoutParams();
		layoutParams.width = finderOuter;
		layoutParams.height = finderOuter;

		this.viewfinderImage.setLayoutParams(layoutParams);

		// Raises the frame above its sibling views so the masks and preview do not cover it.
		this.viewfinderImage.bringToFront();

		ImageView
			topImage = (ImageView)this.findViewById(R.id.layoutFundoTop),
			rightImage = (ImageView)this.findViewById(R.id.layoutFundoRight),
			bottomImage = (ImageView)this.findViewById(R.id.layoutFundoBottom),
			leftImage = (ImageView)this.findViewById(R.id.layoutFundoLeft);

		RelativeLayout.LayoutParams topLayoutParams =
			(RelativeLayout.LayoutParams)topImage.getLayoutParams();
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayoutParams.height = (this.getResources().
			getDisplayMetrics().heightPixels - finderOuter)/2;
		topImage.setLayoutParams(topLayoutParams);

		RelativeLayout.LayoutParams rightLayoutParams =
			(RelativeLayout.LayoutParams)rightImage.getLayoutParams();
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLayoutParams.width = (this.getResources().
			getDisplayMetrics().widthPixels - finderOuter)/2;
		rightLayoutParams.height = finderOuter;
		rightImage.setLayoutParams(rightLayoutParams);

		RelativeLayout.LayoutParams bottomLayoutParams =
			(RelativeLayout.LayoutParams)bottomImage.getLayoutParams();
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayoutParams.height = (this.getResources().
			getDisplayMetrics().heightPixels - finderOuter)/2;
		bottomImage.setLayoutParams(bottomLayoutParams);

		RelativeLayout.LayoutParams leftLayoutParams =
			(RelativeLayout.LayoutParams)leftImage.getLayoutParams();
		leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLayoutParams.width = (this.getResources().
			getDisplayMetrics().widthPixels - finderOuter)/2;
		leftLayoutParams.height = finderOuter;
		leftImage.setLayoutParams(leftLayoutParams);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.barcode_camera);

		// Get my camera view from the layout
		this.previewView = (PreviewView)this.findViewById(R.id.preview);

		this.viewfinderImage = (ImageView)this.findViewById(R.id.delimitador);

		this.cornerPoint1 = (ImageView)this.findViewById(R.id.pontoRectBracode1);
		this.cornerPoint2 = (ImageView)this.findViewById(R.id.pontoRectBracode2);
		this.cornerPoint3 = (ImageView)this.findViewById(R.id.pontoRectBracode3);
		this.cornerPoint4 = (ImageView)this.findViewById(R.id.pontoRectBracode4);

		// Sizes the viewfinder for the orientation current at creation; onConfigurationChanged
		// repeats this for later rotations.
		this.adjustViewfinder(
			this.getResources().getConfiguration().orientation);

		this.barcodeFormat =
			this.getIntent().getIntExtra("BarcodeFormat", 0);

		String barcodeMessage =
			this.getIntent().getStringExtra("BarcodeMessage");
		if (barcodeMessage != null) {
			TextView messageView =
				(TextView)this.findViewById(R.id.messagemTextView);
			messageView.setText(barcodeMessage);
		}

		boolean showHelp =
			this.getIntent().getBooleanExtra("ShowHelp", false);

		// The help text is hidden unless the caller asks for it, and tapping it goes to an
		// ActionClickListener.
		if (showHelp) {
			TextView helpView = (TextView)this.findViewById(R.id.ajudaTextView);
			helpView.setVisibility(View.VISIBLE);
			helpView.setOnClickListener(
				new ActionClickListener(0, this));
		}

		// Checando a permissão
		if (
			ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED
		) {
			// Pedindo a permissão
			ActivityCompat.requestPermissions(
				this,
				new String[] {Manifest.permission.CAMERA},
				2);
		}

		// Fetching starts here even before permission is granted; onResume waits on the result.
		this.cameraProviderFuture =
			ProcessCameraProvider.getInstance(this);
	}

	/**
	 * Captura se a orientação do dispositivo foi alterada para a
	 * re-orientação dos elementos visuais
	 * @param newConfig: configuração do dispositivo
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		this.adjustViewfinder(newConfig.orientation);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Libera a câmera para ser utilizada pelo usuário
		boolean hasCamera = false;
		// get blocks the main thread until the provider is ready; any failure is logged and
		// treated as no camera.
		try {
			ProcessCameraProvider cameraProvider =
				this.cameraProviderFuture.get();
			hasCamera = cameraProvider != null &&
				cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
		} catch (ExecutionException | InterruptedException |
			CameraInfoUnavailableException e
		) {
			Log.w("BARCODE", "hasCameraAvailable: ", e);
		}

		if (hasCamera) {
			// Built only once, since onResume runs again after each pause.
			if (this.barcodeAnalyzer == null) {
				BarcodeScanner
					scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(this.barcodeFormat).build());

				Context applicationContext = this.getApplicationContext();
				BarcodeResultListener listener = new BarcodeResultListener(this, 0);
				// Falls back to the context obtained first if its own application context is null.
				java.util.Objects.requireNonNull(applicationContext, "Context must be non-null.");
				Context appContext = applicationContext.getApplicationContext();
				Context context = appContext != null ? appContext : applicationContext;

				this.barcodeAnalyzer = new CameraScanner(
					new ClientConfig(
						context,
						new SessionHelper(20, scanner, listener),
						1),
					this.previewView);
			}
			this.barcodeAnalyzer.start();

		} else {
			// Without a usable back camera no scanner is started and an error dialog appears
			// instead.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.ep_erro_camera_nao_disponivel);
			builder.setPositiveButton(
				R.string.ep_botao_ok,
				new DialogClickListener(
					1,
					this));

			builder.show();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		if (this.barcodeAnalyzer != null) {
			// Pairs with start in onResume so the camera is not used while the screen is paused.
			this.barcodeAnalyzer.stop();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Frees the scanner only if one was ever built, which needs at least one resume with a
		// camera.
		if (this.barcodeAnalyzer != null) {
			this.barcodeAnalyzer.release();
		}
	}

	@Override
	public final void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults
	) {
		switch (requestCode) {
			// Code 2 matches the request made in onCreate; an empty result array, as when the
			// request is interrupted, shows nothing, while a denial shows the same kind of dialog
			// as a missing camera.
			case 2:
			if (grantResults.length != 0 &&
				grantResults[0] != PackageManager.PERMISSION_GRANTED
			) {
				AlertDialog.Builder builder =
					new AlertDialog.Builder(this);
				builder.setMessage(R.string.ep_erro_sem_permissao_camera);
				builder.setPositiveButton(
					R.string.ep_botao_ok,
					new DialogClickListener(
						1,
						this));
				builder.show();
			}
			break;

			// Other request codes are left to the superclass.
			default:
			super.onRequestPermissionsResult(
				requestCode,
				permissions,
				grantResults);
		}
	}

	public static final int
		defaultValue = 0;
}
