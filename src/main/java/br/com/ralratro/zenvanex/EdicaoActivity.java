/*
 * Turns the sign-up form into a profile editor. It reuses the parent's layout, fields,
 * validateForm, focus handling and error display, shows the extra edit section, hides the terms
 * row, locks the CPF and prefills every field from the SessionStore. Address fields unlock as a
 * CEP is entered, and a CepLookupRequest result fills them in through the shared onSuccess. enviar
 * sends a ClientUpdateRequest instead of a registration; on success the saved session is replaced
 * and the screen closes with RESULT_OK. onError adds handling for the -401 and -422 error codes.
 */
package br.com.ralratro.zenvanex;

import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.CepLookupRequest;
import app.zenvanex.api.ClientUpdateRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PromoFormTextWatcher;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;
import java.util.HashMap;

import session.SessionStore;

import app.dialog.DialogClickListener;

public class EdicaoActivity extends CadastroActivity {
	public static final int DEFAULT_ZERO_EDICAO = 0;

	/**
	 * Pending profile update, cancelled in onDestroy.
	 */
	public ClientUpdateRequest updateTask;

    public EditText		rgEditText;
    public EditText		dddEditText;
    public EditText		telefoneEditText;
    public EditText		tipoLogradouroEditText;
    public EditText		logradouroEditText;
    public EditText		numeroEditText;
    public EditText		complementoEditText;
    public EditText		bairroEditText;
    public EditText		cidadeEditText;
    public EditText		cepEditText;
    public Spinner			estadoSpinner;


	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		// The parent's onCreate must run first, because it inflates the layout and finds the
		// shared fields that this method fills.
		super.onCreate( savedInstanceState );

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle( R.string.ep_cadastro );
        Intent intent = getIntent();
		if(intent!=null){
            boolean isFromPromo = getIntent().getBooleanExtra("promo", false);
        }

		// The current session supplies every prefilled value.
		SessionStore session = SessionStore.getInstance(this);

		findViewById( R.id.edicaoLayout ).setVisibility( View.VISIBLE );

		TextView subtituloTextView = (TextView) findViewById( R.id.subtituloTextView );
		subtituloTextView.setText( R.string.ep_matenha_cadastro_atualizado );

		LinearLayout termoDeUsoLayout = (LinearLayout) findViewById( R.id.termoDeUsoLayout );
		termoDeUsoLayout.setVisibility( View.GONE );

		salvarButton.setEnabled( true );

		// A disabled CPF is skipped by validateForm and left out of the focus chain. enviar does
		// not send it either.
		cpfEditText.setEnabled(false);
		cpfEditText.setText(session.cpf);
		emailEditText.setEnabled(true);
		nomeEditText.requestFocus();

		rgEditText = (EditText) findViewById(R.id.rgEditText);
		rgEditText.setText(session.rg);
		rgEditText.setVisibility(View.VISIBLE);

		nomeEditText.setText(session.nome);

		dataNascimentoEditText.setText(session.dataNascimento);

		emailEditText.setText(session.email);

		// Selects by position: null gives 0, F gives 1, M gives 2 and anything else gives 3. This
		// relies on that order in R.array.sexo.
		if(session.sexo == null){
			sexoSpinner.setSelection(0);
		} else if (session.sexo.equals("F")) {
			sexoSpinner.setSelection(1);
		} else if (session.sexo.equals("M")) {
			sexoSpinner.setSelection(2);
		} else {
			sexoSpinner.setSelection(3);
		}

		dddEditText = (EditText) findViewById( R.id.dddEditText);
		dddEditText.setText(session.ddd);

		telefoneEditText = (EditText) findViewById( R.id.telefoneEditText );
	    telefoneEditText.setText(session.telefone);

        tipoLogradouroEditText = (EditText) findViewById( R.id.tipoLogradouroEditText );
        tipoLogradouroEditText.setText(session.tipoLogradouro);

        logradouroEditText = (EditText) findViewById( R.id.logradouroEditText );
        logradouroEditText.setText(session.logradouro);

        numeroEditText = (EditText) findViewById( R.id.numeroEditText );
        numeroEditText.setText(session.numero);

        complementoEditText = (EditText) findViewById( R.id.complementoEditText );
        complementoEditText.setText(session.complemento);

        bairroEditText = (EditText) findViewById( R.id.bairroEditText );
        bairroEditText.setText(session.bairro);

        cidadeEditText = (EditText) findViewById( R.id.cidadeEditText );
        cidadeEditText.setText(session.cidade);

        cepEditText = (EditText) findViewById( R.id.cepEditText );
        cepEditText.setText(session.cep);
        cepEditText.addTextChangedListener(new PromoFormTextWatcher(this, 2));

        estadoSpinner = (Spinner) findViewById(R.id.estadoSpinner);
        // The state starts disabled. enableDependentFields unlocks it only when a CEP is present
        // and no state is selected.
        estadoSpinner.setEnabled(false);

        // Finds the session's state by exact text match. With no match the spinner keeps its
        // default selection.
        for (int i = 0; i < getResources().getStringArray(R.array.estados).length; i++) {
            if(getResources().getStringArray(R.array.estados)[i].equals(session.estado)) {
                estadoSpinner.setSelection(i);
                break;
            }
        }

        // Applies the CEP rule to the prefilled values, so a saved CEP already unlocks its
        // dependent fields.
        enableDependentFields();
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
	public final ArrayList collectVisibleFields() {
		ArrayList campos = new ArrayList();
		if ( cpfEditText.getVisibility() == View.VISIBLE && cpfEditText.isEnabled() )
			campos.add( cpfEditText );
		if ( rgEditText.getVisibility() == View.VISIBLE && rgEditText.isEnabled() )
			campos.add( rgEditText );
		if ( nomeEditText.getVisibility() == View.VISIBLE && nomeEditText.isEnabled() )
			campos.add( nomeEditText );
		if ( dataNascimentoEditText.getVisibility() == View.VISIBLE && dataNascimentoEditText.isEnabled() )
			campos.add( dataNascimentoEditText );
		if ( emailEditText.getVisibility() == View.VISIBLE && emailEditText.isEnabled() )
			campos.add( emailEditText );
		if ( dddEditText.getVisibility() == View.VISIBLE && dddEditText.isEnabled() )
			campos.add( dddEditText );
		if ( telefoneEditText.getVisibility() == View.VISIBLE && telefoneEditText.isEnabled() )
			campos.add( telefoneEditText );
		if ( cepEditText.getVisibility() == View.VISIBLE && cepEditText.isEnabled() )
			campos.add( cepEditText );
		if ( tipoLogradouroEditText.getVisibility() == View.VISIBLE && tipoLogradouroEditText.isEnabled() )
			campos.add( tipoLogradouroEditText );
		if ( logradouroEditText.getVisibility() == View.VISIBLE && logradouroEditText.isEnabled() )
			campos.add( logradouroEditText );
		if ( numeroEditText.getVisibility() == View.VISIBLE && numeroEditText.isEnabled() )
			campos.add( numeroEditText );
		if ( complementoEditText.getVisibility() == View.VISIBLE && complementoEditText.isEnabled() )
			campos.add( complementoEditText );
		if ( bairroEditText.getVisibility() == View.VISIBLE && bairroEditText.isEnabled() )
			campos.add( bairroEditText );
		if ( cidadeEditText.getVisibility() == View.VISIBLE && cidadeEditText.isEnabled() )
			campos.add( cidadeEditText );
		return campos;
	}

	@Override
	public void enviar( View v ) {
		if ( !validateForm() ) return;

		// Feminine becomes F, prefer-not-to-say becomes empty and every other label becomes M. The
		// placeholder never gets here because validateForm rejects it.
		String sexo = sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino))
				? "F" : sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_prefiro_nao_informar))
				? "" : "M";

		String rg = rgEditText.getText().toString();
		String nome = nomeEditText.getText().toString();
		String dataNascimento = dataNascimentoEditText.getText().toString();
		String email = emailEditText.getText().toString();
		String ddd = dddEditText.getText().toString();
		String telefone = telefoneEditText.getText().toString();
		String tipoLogradouro = tipoLogradouroEditText.getText().toString();
		String logradouro = logradouroEditText.getText().toString();
		String numero = numeroEditText.getText().toString();
		String complemento = complementoEditText.getText().toString();
		String bairro = bairroEditText.getText().toString();
		String cidade = cidadeEditText.getText().toString();
		// Position 0 of the state spinner is sent as an empty state.
		String estado = (estadoSpinner.getSelectedItemPosition() == 0 ? "" : estadoSpinner.getSelectedItem().toString());
		String cep = cepEditText.getText().toString();

		progressDialog = ProgressDialog.show( this, null, getString( R.string.ep_aguarde ), true );
		progressDialog.setCancelable( false );

		updateTask = new ClientUpdateRequest(this, this, nome, email, sexo, dataNascimento, ddd, telefone, tipoLogradouro, logradouro, numero, complemento, bairro, cidade, estado, cep, rg);
		updateTask.runAsync();
	}

	/**
	 * Unlocks address fields once the CEP text has at least 8 characters. Number and complement
	 * are always unlocked; street type, street, district, city and state only while empty, so
	 * filled values stay locked. Nothing is ever disabled: 7 characters leaves every field as it
	 * was.
	 */
	public final void enableDependentFields() {
        if(cepEditText.getText() != null && !cepEditText.getText().toString().isEmpty() && cepEditText.getText().length() >= 8) {
            numeroEditText.setEnabled(true);
            complementoEditText.setEnabled(true);

            if(tipoLogradouroEditText.getText() == null || tipoLogradouroEditText.getText().toString().isEmpty())
                tipoLogradouroEditText.setEnabled(true);

            if(logradouroEditText.getText() == null || logradouroEditText.getText().toString().isEmpty())
                logradouroEditText.setEnabled(true);

            if(bairroEditText.getText() == null || bairroEditText.getText().toString().isEmpty())
                bairroEditText.setEnabled(true);

            if(cidadeEditText.getText() == null || cidadeEditText.getText().toString().isEmpty())
                cidadeEditText.setEnabled(true);

            // A selected item id of 0 counts as no state chosen.
            if(estadoSpinner.getSelectedItemId() == 0)
                estadoSpinner.setEnabled(true);
        }
	}

	/**
	 * Empties every address field except the CEP and resets the state to position 0. Enabled
	 * states are left unchanged.
	 */
	public final void clearAddressFields(){
        tipoLogradouroEditText.setText("");
        logradouroEditText.setText("");
        numeroEditText.setText("");
        bairroEditText.setText("");
        cidadeEditText.setText("");
        complementoEditText.setText("");
        estadoSpinner.setSelection(0);
    }

	@Override
	public final void onError( ApiRequest request ) {
		if ( progressDialog.isShowing() ) progressDialog.dismiss();

		ErroConexaoException erro = request.error;

		if ( erro instanceof ErroConexaoException ) {
			// -401 shows the session-expired message in a non-cancelable alert whose OK button is
			// handled by DialogClickListener with argument 2.
			if(erro.codigo == -401) {
				AlertDialog.Builder builder = new AlertDialog.Builder( EdicaoActivity.this );
				builder.setTitle( R.string.ep_aviso );
				builder.setMessage( R.string.ep_erro_conexao_sessao_expirada );
				builder.setPositiveButton( R.string.ep_botao_ok, new DialogClickListener( 2, this ) );
				builder.setCancelable( false );

				builder.create().show();
			} else if(erro.codigo == -422){
				showError(erro.getMensagem());
			} else {
				errorLayout.setVisibility( View.GONE );
				showToast( R.string.ep_erro_conexao_editar_cadastro );
			}

			return;

		} else {
            errorLayout.setVisibility( View.GONE );
            showToast( R.string.ep_erro_conexao_editar_cadastro );
            return;
		}
	}

	@Override
	public final void onSuccess( ApiRequest request ) {
		// Handles both CepLookupRequest results and profile update results, told apart by request
		// type. The CEP path returns early and keeps the screen open.
		if ( progressDialog.isShowing() ) progressDialog.dismiss();

		if(request instanceof CepLookupRequest){
            numeroEditText.setEnabled(true);
            complementoEditText.setEnabled(true);

            // Missing keys give null, which leaves the matching field empty.
            HashMap<String, String> retorno = (HashMap<String, String>)request.getResult();

            tipoLogradouroEditText.setText(retorno.get("tipo_logradouro"));
            logradouroEditText.setText(retorno.get("logradouro"));
            bairroEditText.setText(retorno.get("bairro"));
            cidadeEditText.setText(retorno.get("cidade"));

            // Matches the state by exact text against R.array.estados; with no match the current
            // selection stays.
            for(int i=0; i<getResources().getStringArray(R.array.estados).length; i++) {
                if (getResources().getStringArray(R.array.estados)[i].equals(retorno.get("estado"))) {
                    estadoSpinner.setSelection(i);
                    break;
                }
            }

            // Fields must be enabled before the focus chain is rebuilt, because
            // collectVisibleFields only counts enabled fields. In the reverse order the newly
            // unlocked fields would be left out of the chain.
            enableDependentFields();
            updateFocusOrder();

            // Moves focus to the first address part the lookup left empty, checking street type
            // and then street; when both are filled, focus goes to the house number.
            if(tipoLogradouroEditText.getText() != null && tipoLogradouroEditText.getText().length() > 0) {
                if (logradouroEditText.getText() != null && logradouroEditText.getText().length() > 0) {
                    numeroEditText.requestFocus();
                } else {
                    logradouroEditText.requestFocus();
                }
            } else {
                tipoLogradouroEditText.requestFocus();
            }

            return;
        }

        SessionStore session = (SessionStore) request.getResult();

		// Saves the updated session, confirms with a toast and closes with RESULT_OK. A null
		// result keeps the form open.
		if ( session != null ) {
            session.save();

			Toast.makeText(this, R.string.ep_cadastro_atualizado_sucesso, Toast.LENGTH_SHORT).show();

            setResult( Activity.RESULT_OK );
			finish();
		} else {
			showToast( R.string.ep_erro_conexao_editar_cadastro );
		}
	}

	@Override
	public final void onDestroy() {
		// Cancels the update first; the parent's onDestroy then handles the registration request.
		if ( updateTask != null ) {
			updateTask.cancel();
			updateTask = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// Only request code 1 together with RESULT_OK closes this screen; other results keep it
		// open.
		if(resultCode == Activity.RESULT_OK && requestCode == 1){
		    finish();
        }
	}
}
