/*
 * Drives a sign-up form: onCreate wires the fields and can prefill them and an error message from
 * intent extras, onResume chains keyboard focus across the visible, enabled fields, and enviar
 * checks the input with validateForm before starting an asynchronous ClientRegisterRequest with
 * this activity as its listener. The request reports back through onSuccess, which saves the
 * returned SessionStore and closes with RESULT_OK, or through onError, which shows the server
 * message inline or as a toast. Both callbacks dismiss the progress dialog that enviar opens, so
 * they rely on enviar having run first. Subclasses reuse this flow by overriding
 * collectVisibleFields and enviar.
 */
package br.com.ralratro.zenvanex;

import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.ClientRegisterRequest;
import app.zenvanex.api.RequestListener;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import session.SessionStore;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.CpfValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.pair.AnalyticsEvent;

import app.dialog.CadastroClickListener;
import app.dialog.AnalyticsActivity;

import tracking.ScreenTracker;

import keyboard.KeyboardUtil;

import mask.DateMaskWatcher;

public class CadastroActivity extends AnalyticsActivity implements RequestListener {

	/**
	 * Fields list from the last updateFocusOrder run. It is null until the first run, and that
	 * null is what lets the first run give focus to the first field.
	 */
	public List		previousFields;
	public EditText	nomeEditText;
	public EditText	emailEditText;
	public EditText	cpfEditText;
	public EditText	dataNascimentoEditText;
	public TextView	errorTextView;
	public LinearLayout	errorLayout;
	public Spinner	sexoSpinner;

	public Button				salvarButton;
	/**
	 * Pending registration request, kept so onDestroy can cancel it.
	 */
	public ClientRegisterRequest	cadastroTask;
	public ProgressDialog		progressDialog;
	public CheckBox			termoDeUsoCheckBox;

	/**
	 * Passed as the flags for the soft-keyboard calls and as the SharedPreferences mode, where 0
	 * means private mode.
	 */
	public static final int DEFAULT_ZERO = 0;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.cadastro );

		final Toolbar toolbar = findViewById( R.id.toolbar );
		toolbar.setTitle( R.string.ep_cadastro );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		cpfEditText = (EditText) findViewById(R.id.cpfEditText);

		nomeEditText = (EditText) findViewById(R.id.nomeEditText);

		dataNascimentoEditText = (EditText) findViewById(R.id.dataNascimentoEditText);
		// validateForm later parses this field's text with the pattern dd/MM/yyyy.
		dataNascimentoEditText.addTextChangedListener(new DateMaskWatcher(dataNascimentoEditText, 0));

		sexoSpinner = (Spinner) findViewById(R.id.cadastro_conta_sexo);
		// The entries come from R.array.sexo, and validateForm and enviar compare the selected
		// label with string resources, so these labels and those resources must agree.
		ArrayAdapter <String> adapter =
				new ArrayAdapter <String>(
						this,
						android.R.layout.simple_spinner_item,
						getResources().getStringArray(R.array.sexo)
				);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexoSpinner.setAdapter(adapter);

		emailEditText = (EditText) findViewById(R.id.emailEditText);

		errorTextView = (TextView) findViewById(R.id.mensagemErroTextView);
		errorLayout = (LinearLayout) findViewById(R.id.atencaoLayout);

		salvarButton = (Button) findViewById(R.id.salvarButton);

		termoDeUsoCheckBox = (CheckBox) findViewById(R.id.termoCheckbox);
		termoDeUsoCheckBox.setOnClickListener( new CadastroClickListener( this, 0 ) );

		TextView termoDeUsoTextView = (TextView) findViewById(R.id.termoTextView);
		termoDeUsoTextView.setOnClickListener( new CadastroClickListener( this, 1 ) );

		// Extras let a caller reopen the form with earlier values and with an API error text shown
		// up front.
		if(getIntent() != null){
			String erroApi = getIntent().getStringExtra("erros");

			if(erroApi != null){
				showError(erroApi);
			}

			emailEditText = (EditText) findViewById(R.id.emailEditText);

			cpfEditText.setText(getIntent().getStringExtra("cpf"));
			dataNascimentoEditText.setText(getIntent().getStringExtra("dataNascimento"));

			// Name and e-mail are skipped when the extra is the literal text "null". An absent
			// extra gives null, which setText shows as empty.
			if(!"null".equals(getIntent().getStringExtra("nome"))) {
				nomeEditText.setText(getIntent().getStringExtra("nome"));
			}

			if(!"null".equals(getIntent().getStringExtra("email"))) {
				emailEditText.setText(getIntent().getStringExtra("email"));
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cancels any unfinished registration request and drops the reference before the activity
		// is torn down.
		if ( cadastroTask != null ) {
			cadastroTask.cancel();
			cadastroTask = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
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
		// Runs on every resume, which comes after onCreate, so fields that subclasses find in
		// their onCreate are already set when collectVisibleFields reads them.
		updateFocusOrder();
		ScreenTracker.trackScreen(CadastroActivity.this, getString(R.string.ep_ga_tela_cadastro));
	}

	/**
	 * Collects one message line per failed rule so the user sees every problem at once. Returns
	 * true only when no rule failed; otherwise it shows the lines through showError. Assumes the
	 * spinner has a selected item.
	 */
	public final boolean validateForm() {
		String cpf = cpfEditText.getText().toString();
		String nomeCompleto = nomeEditText.getText().toString();
		String dataNascimento = dataNascimentoEditText.getText().toString();
		String email = emailEditText.getText().toString();

		StringBuilder msg = new StringBuilder();

		// The placeholder label counts as no gender chosen.
		if(sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_sexo))) {
				msg.append(getString(R.string.ep_genero_obrigatorio));
				msg.append("\n");
		}

		// A disabled CPF field, as on the edit screen, is not checked.
		if(cpfEditText.isEnabled() && (cpf.isEmpty() || !CpfValidator.isValid(cpf))){
			msg.append(getString(R.string.ep_cpf_invalido));
			msg.append("\n");
		}

		if(nomeCompleto.isEmpty()){
			msg.append(getString(R.string.ep_nome_obrigatorio));
			msg.append("\n");
		}

		boolean validData = false;

		if(!dataNascimento.isEmpty()){


			// Non-lenient parsing rejects impossible dates: 31/02/2000 throws ParseException and
			// leaves validData false, where lenient mode would roll it over to 2 March.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			dateFormat.setLenient(false);

			try {
				Date date = dateFormat.parse(dataNascimento);

				Calendar c = Calendar.getInstance();
				// The cutoff is 1 January 1900 in the default calendar, so 31/12/1899 fails and
				// 02/01/1900 passes.
				c.set(1900, 0, 1);

				validData = !c.getTime().after(date);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			if(!validData){
				msg.append(getString(R.string.ep_data_nascimento_invalida));
				msg.append("\n");
			}

		} else{
		    msg.append(getString(R.string.ep_data_nascimento_invalida));
		    msg.append("\n");
		}

		if (email.isEmpty() || !email.trim().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")){
			msg.append(getString(R.string.ep_email_invalido));
			msg.append("\n");
		}

		if (!msg.toString().isEmpty()) {
			showError( msg.toString() );
			return false;
		}

		return true;
	}

	/**
	 * Links each field to the next with IME_ACTION_NEXT and nextFocusDown, and ends on
	 * IME_ACTION_DONE. With all four fields shown the chain is cpf, nome, data, email. The work is
	 * skipped when the list equals the previous one, compared element by element.
	 */
	public final void updateFocusOrder() {
		// Atualiza a ordem de foco e as ações do teclado de acordo com os campos visíveis.
		final List campos = collectVisibleFields();

		if ( !campos.equals( previousFields ) ) {
			for ( int i = 0; i < campos.size(); i++ ) {
				final EditText cpl = (EditText) campos.get( i );

				if ( i == 0 && previousFields == null ) cpl.requestFocus();

				if ( i < campos.size() - 1 ) {
					cpl.setImeOptions( EditorInfo.IME_ACTION_NEXT );

					int nextFocusId = ((EditText) campos.get( i + 1 )).getId();
					cpl.setNextFocusDownId( nextFocusId );
				} else {
					cpl.setImeOptions( EditorInfo.IME_ACTION_DONE );
				}

				// restartInput makes the open keyboard pick up the new IME action. Hiding the
				// keyboard and showing it again refreshes it for this field.
				if ( cpl.isFocused() ) {
					final InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
					imm.restartInput( cpl );

					IBinder windowToken = cpl.getWindowToken();

					imm.hideSoftInputFromWindow( windowToken, DEFAULT_ZERO );
					imm.showSoftInput( cpl, DEFAULT_ZERO );
				}
			}
			// Stored after the loop so the next call can skip an unchanged set of fields.
			previousFields = campos;
		}
	}

	/**
	 * Puts the message in the warning box, makes the box visible and scrolls the form back to its
	 * top.
	 */
	public final void showError( String error ) {
		errorTextView.setText( error );
		errorLayout.setVisibility( View.VISIBLE );
		ScrollView scrollview = (ScrollView) findViewById( R.id.scrollView );
		scrollview.smoothScrollTo( 0, 0 );
	}

	/**
	 * Dismisses the dialog that enviar opened, then shows the server's message inline when there
	 * is one. An empty message falls back to a toast and hides any earlier inline error.
	 */
	@Override
	public void onError( ApiRequest request ) {
		if ( progressDialog.isShowing() ) progressDialog.dismiss();

		ErroConexaoException erro = request.error;

		if ( erro instanceof ErroConexaoException ) {
			if ( !erro.getMensagem().isEmpty() ) {
				showError( erro.getMensagem() );
			} else {
				showToast( R.string.ep_ep_erro_conexao_realizar_cadastro );
				errorLayout.setVisibility( View.GONE );
			}
		} else {
			errorLayout.setVisibility( View.GONE );
			showToast( R.string.ep_ep_erro_conexao_realizar_cadastro );
			return;
		}
	}

	@Override
	public void onSuccess( ApiRequest request ) {
		if ( progressDialog.isShowing() ) progressDialog.dismiss();

		// The completed sign-up is logged before the result is checked, so it is logged even when
		// no session comes back.
		AnalyticsEvent event = AnalyticsEvent.create( this );
		event.putResource( R.string.ep_ga_categoria_promocao_ep, "categoria" );
		event.putResource( R.string.ep_ga_com_sucesso, "sucesso" );
		analytics.logEvent("sign_up_concluido", event.bundle);

		SessionStore session = (SessionStore) request.getResult();

		// Persists the new session and reports RESULT_OK to the caller. A null result leaves the
		// form open and shows a toast.
		if ( session != null ) {
			session.save();
			setResult( RESULT_OK );
			finish();
		} else {
			showToast( R.string.ep_ep_erro_conexao_realizar_cadastro );
		}
	}

	public final void showToast( int msg ) {
		Toast toast = Toast.makeText( this, msg, Toast.LENGTH_SHORT );
		toast.setGravity( Gravity.CENTER, 0, 0 );
		toast.show();
	}

	/**
	 * Lists, in form order, the fields that are both visible and enabled. updateFocusOrder chains
	 * them in this order, and subclasses override this method to add their own fields.
	 */
	public ArrayList collectVisibleFields() {
		ArrayList campos = new ArrayList();
		if ( cpfEditText.getVisibility() == View.VISIBLE && cpfEditText.isEnabled() )
			campos.add( cpfEditText );
		if ( nomeEditText.getVisibility() == View.VISIBLE && nomeEditText.isEnabled() )
			campos.add( nomeEditText );
		if ( dataNascimentoEditText.getVisibility() == View.VISIBLE && dataNascimentoEditText.isEnabled() )
			campos.add( dataNascimentoEditText );
		if ( emailEditText.getVisibility() == View.VISIBLE && emailEditText.isEnabled() )
			campos.add( emailEditText );
		return campos;
	}

	/**
	 * Sends the registration only once validateForm passes. The result arrives later in onSuccess
	 * or onError.
	 */
	public void enviar( View v ) {
		if ( !validateForm() ) return;

		AnalyticsEvent event = AnalyticsEvent.create( this );
		event.putResource( R.string.ep_ga_categoria_promocao_ep, "categoria" );
		analytics.logEvent("sign_up_iniciado", event.bundle);

		String cpfString = cpfEditText.getText().toString();
		String nome = nomeEditText.getText().toString();
		String dataNascimento = dataNascimentoEditText.getText().toString();
		String email = emailEditText.getText().toString();
		// Maps the spinner label to the API code: feminine becomes F, prefer-not-to-say becomes
		// empty and masculine becomes M. Any other label keeps the placeholder text, which
		// validateForm has already rejected.
		String sexo = getString(R.string.cadastro_sexo);
		if(sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino))){
			sexo = "F";
		} else if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_prefiro_nao_informar))) {
			sexo = "";
		} else if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino))) {
			sexo = "M";
		}

		KeyboardUtil.hideKeyboard( this );
		// The dialog is non-cancelable, so the form stays blocked until a callback dismisses it.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.ep_aguarde ), true );
		progressDialog.setCancelable( false );
		SharedPreferences prefs = getSharedPreferences( getString(R.string.shared_pref_prefix), DEFAULT_ZERO );
		// Push token stored under gcmToken in the app's preferences. It is null when none is
		// stored and is passed along as is.
		String token = prefs.getString("gcmToken", null);

		cadastroTask = new ClientRegisterRequest( this, this, cpfString,nome, email, sexo, dataNascimento, token );
		cadastroTask.runAsync();
	}
}
