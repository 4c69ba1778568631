/*
 * Asks for a printer code and sends the promotion received in the intent to that printer. imprimir
 * opens a blocking progress dialog and starts an asynchronous PrintCouponsRequest. onError closes
 * the dialog and shows an alert; onSuccess closes it, copies the returned items into the held
 * promotion and opens the success screen. When that screen returns, whatever its result, this
 * screen finishes too.
 */
package br.com.ralratro.zenvanex;

import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.PrintCouponsRequest;
import app.zenvanex.api.RequestListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PromoFormTextWatcher;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.dialog.DialogClickListener2;
import app.dialog.AnalyticsActivity;

import tracking.ScreenTracker;

public class CodigoImpressaoActivity extends AnalyticsActivity implements RequestListener {

	public EditText codigoEditText;
	/**
	 * Promotion from the "promocao" extra, or null without one. It is sent to the printer and
	 * later updated with the returned items.
	 */
	public Promocao promocao;
	public ProgressDialog progressDialog;

	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.codigo_impressao );

		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		toolbar.setTitle( R.string.ep_impressao );
		setSupportActionBar( toolbar );

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if ( getIntent() != null ) {
			promocao = (Promocao) getIntent().getParcelableExtra( "promocao" );
		}

		codigoEditText = (EditText) findViewById( R.id.codigoImpressora );

		codigoEditText.addTextChangedListener( new PromoFormTextWatcher(this, 1));

		// Focuses the code field and asks for the keyboard to be visible when the window opens, so
		// typing can start at once.
		codigoEditText.requestFocus();

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
	}

	@Override
	public final boolean onOptionsItemSelected( MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
			return true;
		} else {
            return super.onOptionsItemSelected( item );
        }
	}

	@Override
	public final void onResume() {
		super.onResume();
        ScreenTracker.trackScreen(CodigoImpressaoActivity.this, getString(R.string.ep_ga_tela_codigo_impressao_app));
	}

	@Override
	public final void onError( ApiRequest request ) {
		if ( progressDialog.isShowing() ) progressDialog.dismiss();

		ErroConexaoException errorConexao = request.error;

		// Code -400 carries a message for the user; any other failure shows a generic
		// unexpected-error text. Both paths use the same alert.
		if(errorConexao.codigo == -400) {
			showPrintError(errorConexao.getMensagem());
		} else {
			showPrintError(getString(R.string.ep_erro_conexao_inesperado));
		}
	}

	@Override
	public final void onSuccess( ApiRequest request ) {
		if(progressDialog.isShowing()) progressDialog.dismiss();

		// Only the items are taken from the result. The rest of the held promotion stays as
		// received, and the updated object goes to the success screen.
		promocao.itens = ((Promocao)request.getResult()).itens;

		Intent intentSucesso = new Intent(this, SucessoImpressaoActivity.class);
		intentSucesso.putExtra( "promocao", promocao );

		// Uses request code 0; onActivityResult closes this screen when the success screen
		// returns.
		startActivityForResult(intentSucesso, 0);
	}

	public final void showPrintError( String message ) {

		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( getString( R.string.ep_erro_imprimir ) );
		builder.setMessage( message );
		builder.setPositiveButton( R.string.ep_botao_ok, new DialogClickListener2( 0, this ) );

		builder.show();
	}

	/**
	 * The code is read at the moment of the call and sent as typed, with no local checks.
	 */
	public void imprimir( View v ) {
		// Exibe o diálogo de progresso.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.ep_aguarde_localizando_impressora ), true );
		progressDialog.setCancelable( false );

		// Obtém o código da impressora.
		String codigoImpressora = codigoEditText.getText().toString();

		// Efetua a requisição de impressão.
		PrintCouponsRequest request = new PrintCouponsRequest( this, this, promocao, codigoImpressora );
		request.runAsync();
	}

	/**
	 * Finishes for any request code and any result code.
	 */
	@Override
	public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		finish();
	}

}
