/*
 * Migration screen with a next button, a cancel link, a terms link and a terms checkbox. Each of
 * the four views gets its own MigracaoClickListener, built with this activity and a distinct code
 * from 0 to 3, so one listener class can tell which view was clicked. The screen view is recorded
 * on each resume.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import analytics.AnalyticsTracker;

public class InstrucoesMigracaoActivity extends BaseActivity
{
    /**
     * Has the same value as RESULT_CANCELED.
     */
    public static final int DEFAULT_RESULT = RESULT_CANCELED;
    public TextView cancelarText, termoText;
    public Button proximoButton;
    public CheckBox termoCheck;
    
	@Override
	public final void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.instrucao_migracao);
		cancelarText = (TextView) findViewById(R.id.instrucao_migracao_cancelar);
		termoText = (TextView) findViewById(R.id.instrucao_migracao_termo);
		proximoButton = (Button) findViewById(R.id.instrucao_migracao_proximo);
		termoCheck = (CheckBox) findViewById(R.id.instrucao_migracao_termo_check);
		
        // The codes are 0 for next, 1 for cancel, 2 for the terms text and 3 for the checkbox.
        // Changing one here means changing how MigracaoClickListener reads it.
        proximoButton.setOnClickListener(new MigracaoClickListener(this, 0));
		cancelarText.setOnClickListener(new MigracaoClickListener(this, 1));
		termoText.setOnClickListener(new MigracaoClickListener(this, 2));
        termoCheck.setOnClickListener(new MigracaoClickListener(this, 3));
    }
	
    @Override
    public final void onResume()
	{
	    super.onResume();
		
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_instrucao_fidelidade));
    }


}
