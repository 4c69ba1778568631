/*
 * Runs a paged tutorial from a list of Instrucao passed in the intent. It shows a cancel link when
 * the first instruction allows it, and a next link. It fills a ViewPager adapter with one page per
 * instruction's ordem and reveals a matching radio button as a page indicator. Finishing through
 * concluirInstrucoes returns RESULT_OK, and cancelarInstrucoes returns RESULT_CANCELED. The label
 * getters can be overridden by subclasses.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Instrucao;
import util.StringHelper;
import app.dialog.InstructionPagerAdapter;

import java.util.ArrayList;

public class InstrucoesActivity extends BaseActivity
{
	public TextView proximoView, cancelarView;
	public ViewPager pager;
	public InstructionPagerAdapter pagerAdapter;
	public ArrayList<Instrucao> instrucoes;
	/**
	 * Comes from the "custom_string_concluir" extra. When it is null, getConcluirLabel falls back
	 * to the default enter label.
	 */
	public String customConcluirText;
	
	public String getCancelarLabel() {
		return getString(R.string.cancelar_instrucoes);
	}

	public String getConcluirLabel() {
		return customConcluirText != null ? 
		customConcluirText : getString(R.string.introducao_entrar); 
	}
	
	public String getNextLabel() {
		return getString(R.string.proxima_instrucao);
	}

	public void concluirInstrucoes() {
		setResult(RESULT_OK);		
		finish();
	}

	public void cancelarInstrucoes() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instrucoes);
 
		// Without an intent, the layout is shown but no view is bound or filled.
		if (getIntent() == null) return;
		
		instrucoes = getIntent().getParcelableArrayListExtra("instrucoes");
		customConcluirText = getIntent().getStringExtra("custom_string_concluir");
		
		cancelarView = (TextView)findViewById(R.id.instrucoes_cancelar);
		cancelarView.setText(getCancelarLabel());
		
		// The list must have at least one element. Only the first instruction decides whether
		// cancel is offered for the whole flow.
		Boolean cancelar = ((Instrucao)instrucoes.get(0)).exibirCancelar;
		if(cancelar) {
			cancelarView.setVisibility(View.VISIBLE);
		    cancelarView.setOnClickListener(new InstrucoesNavigationClickListener(this, 0));
		}

		proximoView = (TextView)findViewById (R.id.instrucoes_proximo);
		proximoView.setOnClickListener(new InstrucoesNavigationClickListener(this, 1));    
		proximoView.setText(getNextLabel());  
	    
	    pagerAdapter = new InstructionPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.viewpager);
	    pager.setAdapter(pagerAdapter);

		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radiogroup);

		for (int i = 0; i < instrucoes.size(); i++) {
			
			int j = ((Instrucao)instrucoes.get(i)).ordem;
			// The button id is looked up by name at runtime. When no such id exists, getIdentifier
			// returns 0 and no view is found, so the null check simply skips that indicator.
			RadioButton radioButton = (RadioButton) findViewById(R.id.radiogroup).findViewById(getResources().getIdentifier(StringHelper.buildResourceName("radioButton", j), "id", getPackageName()));
			
			if(radioButton != null) radioButton.setVisibility(View.VISIBLE);

			// Pages are added in list order, keyed by each instruction's ordem rather than by its
			// index.
			pagerAdapter.addFragmentAt(j);		
		}
		
	    // Called once, after every page has been added.
	    pagerAdapter.build();

		// Keeps the radio group in step with the page currently shown.
		pager.addOnPageChangeListener(new InstrucoesPageChangeListener(this, radioGroup, 0));
	}
}
