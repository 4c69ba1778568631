/*
 * Lets the user send a purchase receipt for a promotion, either by scanning a QR code or by
 * photographing it, and uploads it asynchronously. onCreate reads the promotion and, unless
 * tipoApuracao is 1, hides the chooser and starts capture at once. iniciarCaptura checks the
 * camera permission and then branches on tipoEnvio; the photo path may first show instructions
 * (request 5) and then opens the camera (request 6). onActivityResult then either asks for the
 * seller or calls enviarFoto, which scales and rotates the file before uploading. Results arrive
 * in onSuccess or onError, which dismiss the shared progress dialog; success opens NotasActivity
 * and finishes with RESULT_OK.
 */
package br.com.ralratro.zenvanex;

import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.NotaPhotoRequest;
import app.zenvanex.api.NotaUrlRequest;
import app.zenvanex.api.RequestListener;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ReceiptReader;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.ActionBar;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Instrucao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.File;
import java.util.ArrayList;

import app.dialog.QrCodeReaderCallback;

import util.pair.AnalyticsEvent;

import snackbar.SnackbarHelper;

import app.dialog.DialogClickListener;
import app.dialog.AnalyticsActivity;
import ui.RetryClickListener;

import androidx.core.content.ContextCompat;

public class TipoEnvioNotasActivity extends AnalyticsActivity implements RequestListener
{
	public static final int TIPO_INDEFINIDO = 0;

    /**
     * Shared by both uploads: created by mostrarProgresso and dismissed in onSuccess, onError and
     * onDestroy.
     */
    public ProgressDialog progressDialog;

    public Promocao promocao;
    /**
     * 0 means QR scanning and 1 means photo capture; the two button handlers or onCreate set it
     * before iniciarCaptura reads it.
     */
    public int tipoEnvio;
    public String qrCode;
    /**
     * Sent as vendedor on both upload requests; stays empty when no seller question is asked.
     */
    public String observacao = "";

    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    public NotaPhotoRequest envioFotoTask;
    public NotaUrlRequest envioQrTask;

	/**
	 * Single entry point for capture, entered again after the permission is granted and after the
	 * instruction screen returns OK. Without the camera permission it only asks for it with code
	 * 100 and waits for onRequestPermissionsResult.
	 */
	public final void iniciarCaptura()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			if (tipoEnvio == 0)
			{
                AnalyticsEvent event = AnalyticsEvent.create(this);
                event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
                event.put("item_nome", promocao.nome);
                event.putResource(R.string.ep_ga_meio_qr_code, "meio");
                // Logged when scanning starts; the photo path logs the same event only when the
                // camera is actually opened.
                analytics.logEvent("enviar_item", event.bundle);

				ReceiptReader sheet = ReceiptReader.getInstance(this);
				sheet.callback = new QrCodeReaderCallback(this);
				sheet.startScan(promocao.leitorMobileKey);
			}
			else if (tipoEnvio == 1)
            {
                SharedPreferences mPrefs = this.getSharedPreferences(
                        getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
                // Defaults to true, so instructions appear the first time each promotion id takes
                // the photo path.
                boolean exibir = mPrefs.getBoolean("exibirInstrucoes" + promocao.id, true);
                if (exibir)
                {
                    // The flag is cleared before the instruction screen opens, so when that screen
                    // returns OK and iniciarCaptura runs again, the camera branch is taken instead
                    // of the instructions.
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean("exibirInstrucoes" + promocao.id, false);
                    editor.apply();
					ArrayList<Instrucao> instrucoes = new ArrayList<>();
					TypedArray imagensArray;
					String[] descricoesArray;
                    // Promotions that require a payment receipt use their own pair of image and
                    // text arrays.
                    if(promocao.requererComprovantePagamento)
                    {
						imagensArray = getResources().obtainTypedArray(R.array.instrucoes_imagens_com_comprovante);
						descricoesArray = getResources().getStringArray(R.array.instrucoes_descricoes_com_comprovante);
                    }
                    else
					{
						imagensArray = getResources().obtainTypedArray(R.array.instrucoes_imagens_sem_comprovante);
						descricoesArray = getResources().getStringArray(R.array.instrucoes_descricoes_sem_comprovante);
					}

					// Only the first three entries are read, so both chosen arrays must hold at
					// least three items; a missing image resource falls back to 0.
					int totalInstrucoes = 3;
					for (int i = 0; i < totalInstrucoes; i++)
					{
						Instrucao instrucao = new Instrucao();
						instrucao.imagem = imagensArray.getResourceId(i, 0);
						instrucao.descricao = descricoesArray[i];
						instrucao.selecionada = false;
						instrucoes.add(instrucao);
					}

					// A TypedArray must be recycled after use; the string array needs no release.
					imagensArray.recycle();

                    Intent intent = new Intent(TipoEnvioNotasActivity.this,
                            InstrucoesActivity.class);
                    intent.putExtra("instrucoes", instrucoes);
                    intent.putExtra("promocao", promocao);
                    startActivityForResult(intent, 5);
                } else {
                    AnalyticsEvent event = AnalyticsEvent.create(this);
                    event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
                    event.put("item_nome", promocao.nome);
                    event.putResource(R.string.ep_ga_meio_foto, "meio");
                    analytics.logEvent("enviar_item", event.bundle);

                    // Same fixed path that enviarFoto reads, so each capture overwrites the
                    // previous photo.
                    File imagem = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),  "image.jpg");

                    Uri mCapturedImageUri = FileProvider.getUriForFile(TipoEnvioNotasActivity.this,
                            getString(R.string.file_provider_authority), imagem);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageUri);

                    // The grant flags let the camera app write to the file through the
                    // FileProvider URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    try
                    {
                        startActivityForResult(intent, 6);
                    }
                    catch (ActivityNotFoundException e)
                    {
						// No app handles the capture intent, so the user is told there is no
						// camera.
						Toast.makeText(TipoEnvioNotasActivity.this, R.string.ep_voce_nao_possui_camera, Toast.LENGTH_SHORT)
								.show();
                    }
                    catch (SecurityException ex)
                    {
                        // A permission failure is only logged and the screen stays open.
                        Log.w("TipoEnvioNotas", "abrirCamera: ", ex);
                    }
                }
            }
		}
		else
		{
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 100);
		}
	}

	/**
	 * Runs only after the camera returned RESULT_OK, either directly or through the seller dialog.
	 * Decodes the saved photo at reduced size, applies the EXIF rotation and hands the bitmap to
	 * an asynchronous upload.
	 */
	public final void enviarFoto()
	{
        AnalyticsEvent event = AnalyticsEvent.create(this);
        event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
        event.put("item_nome", promocao.nome);
        event.putResource(R.string.ep_ga_meio_foto, "meio");
        analytics.logEvent("enviar_item_iniciado", event.bundle);

		mostrarProgresso();

        File imagem = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image.jpg");

		//obter o bitmap a partir do arquivo salvo pela camera
		String mCurrentPhotoPath;
		mCurrentPhotoPath = imagem.getAbsolutePath();

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight, so the size is read without loading pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoWidth = bmOptions.outHeight;
		int photoHeight = bmOptions.outWidth;

		// RGB_565 uses two bytes per pixel instead of four, halving the memory for the decoded
		// photo.
		bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		// Determine how much to scale down the image

		// se for grande o suficiente, redimensione pelo tamanho baseado na largura ou na altura o que estiver maior
		int inSampleSize = 1;
		// The second check replaces the first value rather than combining with it. Example:
		// photoWidth 3000 gives round(2.34) = 2; photoHeight 4000 / 2 = 2000 is still above 1280,
		// so inSampleSize becomes round(3.125) = 3. With photoWidth 1000 and photoHeight 900 it
		// stays 1.
		if (photoWidth > 1280)
		{
			inSampleSize = Math.round(photoWidth / (float) 1280);
		}
		int aux = photoHeight / inSampleSize;
		if (aux > 1280)
		{
			inSampleSize = Math.round(photoHeight / (float) 1280);
		}

		bmOptions.inSampleSize = inSampleSize;

		bmOptions.inJustDecodeBounds = false;
		Bitmap bmApi = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		try
		{
			// Orientations other than 90, 180 and 270 leave the matrix as identity, so the copy
			// keeps its orientation. Any failure here is logged and the unrotated bitmap is
			// uploaded.
			ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
			{
				matrix.postRotate(90);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
			{
				matrix.postRotate(180);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
			{
				matrix.postRotate(270);
			}

			bmApi = Bitmap.createBitmap(bmApi, 0, 0, bmApi.getWidth(), bmApi.getHeight(), matrix,
					true);
		}
		catch (Exception ex)
		{
			Log.e("TipoEnvioNotas", "obterBitmapDoArquivo: ", ex);
		}

		// The request reports back to this activity as RequestListener, so onSuccess or onError
		// runs when it finishes.
		envioFotoTask = new NotaPhotoRequest(this, this, promocao, bmApi);
		envioFotoTask.vendedor = observacao;
		envioFotoTask.runAsync();
	}

	/**
	 * Uploads the scanned code held in qrCode with the same progress dialog, seller text and
	 * listener as the photo upload.
	 */
	public final void enviarQrCode()
	{
        AnalyticsEvent event = AnalyticsEvent.create(this);
        event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
        event.put("item_nome", promocao.nome);
        event.putResource(R.string.ep_ga_meio_qr_code, "meio");
        analytics.logEvent("enviar_item_iniciado", event.bundle);

		mostrarProgresso();

		envioQrTask = new NotaUrlRequest(this, this, promocao, qrCode);
		envioQrTask.vendedor = observacao;
		envioQrTask.runAsync();
	}

	public final void mostrarProgresso()
	{
		// A dialog is created only when none is showing, so repeated calls never stack dialogs;
		// nothing is shown while the activity is finishing.
		if (progressDialog == null || !progressDialog.isShowing())
		{
			if (isFinishing())
			{
				return;
			}
			progressDialog = ProgressDialog.show(this, null, getString(R.string.ep_aguarde),
					true);
			// Not cancelable, so the user cannot leave the wait while the upload runs; only the
			// request callbacks or onDestroy dismiss it.
			progressDialog.setCancelable(false);
		}
	}

	/**
	 * Asks for the seller name before uploading. The text field and tipo go to the OK listener,
	 * and because the dialog is not cancelable, OK is the only way to close it.
	 */
	public final void mostrarDialogoVendedor(final int tipo)
	{
		View dialogoVendedor = getLayoutInflater().inflate(R.layout.pergunta_vendedor, null);

		final EditText edtObservacao = dialogoVendedor.findViewById(R.id.nome_vendedor);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(promocao.perguntaVendedorTitulo);
		alert.setMessage(promocao.perguntaVendedorMensagem);
		alert.setView(dialogoVendedor);
		alert.setCancelable(false);
		alert.setPositiveButton(R.string.ep_botao_ok, new RetryClickListener(this, dialogoVendedor, tipo, edtObservacao));
		alert.show();
	}

    public void abrirCameraFotoNota(View view)
    {
	    tipoEnvio = 1;
	    iniciarCaptura();
    }

	public void abrirLeitorQrCode(View view)
	{
		tipoEnvio = 0;
		iniciarCaptura();
	}

    @Override
    public final void onError(ApiRequest request)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Only ErroConexaoException carries a code: -400 shows the exception's own message, -401
        // shows a blocking session-expired alert, and any other code or exception type shows the
        // generic send-failure toast.
        if(request.error instanceof ErroConexaoException)
        {
            ErroConexaoException e = (ErroConexaoException)request.error;
            if (e.codigo == -400)
            {
                Toast.makeText(this, e.getMensagem(), Toast.LENGTH_SHORT).show();
            }
            else if (e.codigo == -401)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.ep_aviso);
                alert.setMessage(R.string.ep_erro_conexao_sessao_expirada);
                alert.setPositiveButton(R.string.ep_botao_ok, new DialogClickListener(7, this));
                alert.setCancelable(false);
                alert.create().show();
            }
            else
            {
                Toast.makeText(this, R.string.ep_erro_conexao_envio_nota, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, R.string.ep_erro_conexao_envio_nota, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(ApiRequest request)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

		// CLEAR_TOP with SINGLE_TOP reuses a NotasActivity already in the back stack and removes
		// the screens above it instead of stacking a new copy.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

	    // The two branches differ only in the medium logged; a request of any other type just
	    // dismisses the dialog.
	    if(request instanceof NotaPhotoRequest)
        {
            AnalyticsEvent event = AnalyticsEvent.create(this);
            event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
            event.put("item_nome", promocao.nome);
            event.putResource(R.string.ep_ga_meio_foto, "meio");
            analytics.logEvent("enviar_item_concluido", event.bundle);

	        Intent notasIntent = new Intent(this, NotasActivity.class);
	        notasIntent.setFlags(flags);
            notasIntent.putExtra("promocao", promocao);

	        startActivity(notasIntent);

	        setResult(Activity.RESULT_OK);

	        finish();
        }
        else if(request instanceof NotaUrlRequest)
        {
            AnalyticsEvent event = AnalyticsEvent.create(this);
            event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
            event.put("item_nome", promocao.nome);
            event.putResource(R.string.ep_ga_meio_qr_code, "meio");
            analytics.logEvent("enviar_item_concluido", event.bundle);

	        Intent notasIntent = new Intent(this, NotasActivity.class);
	        notasIntent.setFlags(flags);
	        notasIntent.putExtra("promocao", promocao);

	        startActivity(notasIntent);

	        setResult(Activity.RESULT_OK);

	        finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        // Request 6 is the camera opened from iniciarCaptura; request 5 is the instruction screen.
        if (requestCode == 6)
        {
            if (resultCode == RESULT_OK)
            {
                // With the seller question active, tipo 1 goes to the dialog instead of uploading
                // directly.
                if (promocao.perguntaVendedorAtiva)
                {
					mostrarDialogoVendedor(1);
                }
                else
                {
                    enviarFoto();
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
	            // When tipoApuracao is not 1 the chooser is hidden, so a cancelled camera would
	            // leave an empty screen and the activity closes instead; with the chooser shown
	            // the user can try again.
	            if (promocao.tipoApuracao != 1)
	            {
		            finish();
	            }
            }
        }
        else if (requestCode == 5)
        {
            if (resultCode == RESULT_OK)
            {
				// The instruction flag was already cleared, so this second pass opens the camera.
				iniciarCaptura();
            }
            else if (resultCode == RESULT_CANCELED)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipo_envio_nota);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ep_nova_nota);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent() != null)
        {
            // The launching intent must carry the promocao extra, because it is read right away.
            promocao = getIntent().getParcelableExtra("promocao");

	        // Only tipoApuracao 1 keeps the chooser buttons. Value 3 selects photo and 2 selects
	        // QR; any other value leaves tipoEnvio at its default 0, so capture starts as a QR
	        // scan.
	        if (promocao.tipoApuracao != 1)
            {
                View layout = findViewById(R.id.tipo_envio_nota_wrapper_layout);
                layout.setVisibility(View.GONE);

	            if (promocao.tipoApuracao == 3)
	            {
					tipoEnvio = 1;
	            }
	            else if (promocao.tipoApuracao == 2)
	            {
					tipoEnvio = 0;
	            }

				iniciarCaptura();
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        // Cancelling pending requests and dismissing the dialog keeps callbacks and the dialog
        // window from outliving the activity.
        if (envioFotoTask != null)
        {
            envioFotoTask.cancel();
            envioFotoTask = null;
        }
        if (envioQrTask != null)
        {
            envioQrTask.cancel();
            envioQrTask = null;
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Finishes without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Code 100 is the camera request from iniciarCaptura; a grant runs it again so capture
            // continues with the current tipoEnvio.
            case 100:
                // permissão concedida
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
					iniciarCaptura();
                }
                else
                { // permissão negada
                    View container = findViewById(android.R.id.content);

					SnackbarHelper.make(container, R.string.ep_sem_permissao_envio_nota, 0)
							.show();

					// As after a cancelled camera, the screen closes only when the chooser is
					// hidden.
					if (promocao.tipoApuracao != 1)
					{
						finish();
					}
                }

                break;

        default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
