/*
 * Shows instruction pages for sending an invoice in a ViewPager, using the "instrucoes" and
 * "promocao" extras. The pager's adapter receives three fragments through showRadioButton, which
 * also reveals the radio button matching each page. An InstructionPageListener then keeps the
 * radio group in step with the visible page. The cancel and next texts are wired to
 * InstrucoesNavListener. Cancel appears only when the first instruction allows it.
 */
package br.com.ralratro.zenvanex;

import app.zenvanex.api.JsonHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.AnalyticsActivity;
import app.dialog.InstructionPageListener;
import app.dialog.InstructionPagerAdapter;
import app.dialog.InstrucoesNavListener;

import br.com.ralratro.zenvanex.modelo.Instrucao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import tracking.ScreenTracker;

/**
 * Activity de instrucoes para enviar nota fiscal
 * 
 */
public class InstrucoesActivity extends AnalyticsActivity {

    public ViewPager viewPager;

    public TextView cancelarTextView, proximoTextView;

    public InstructionPagerAdapter adapter;

    public Promocao promocao;

    /**
     * Raw list read from the intent; its elements are cast to Instrucao where they are used.
     */
    public ArrayList instrucoes;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.instrucoes_nota);

        Intent intent = getIntent();
        if (intent != null) {

            instrucoes = intent.getParcelableArrayListExtra("instrucoes");
            promocao = intent.getParcelableExtra("promocao");

            cancelarTextView = (TextView) findViewById(R.id.instrucoes_cancelar);
            // Only the first instruction decides whether cancel is shown. When podeCancelar is
            // false, the view keeps the visibility set in the layout and gets no listener.
            if (((Instrucao) instrucoes.get(0)).podeCancelar) {
                cancelarTextView.setVisibility(View.VISIBLE);
                cancelarTextView.setOnClickListener(new InstrucoesNavListener(this, 0));
            }

            proximoTextView = (TextView) findViewById(R.id.instrucoes_proximo);
            // Both texts share InrucoesNavListener, told apart by the int argument: 0 for cancel
            // and 1 for next.
            proximoTextView.setOnClickListener(new InstrucoesNavListener(this, 1));

            // The adapter must exist before the showRadioButton calls below, because each call
            // adds a fragment to it.
            adapter = new InstructionPagerAdapter(this, getSupportFragmentManager());

            viewPager = (ViewPager) findViewById(R.id.viewpager);

            viewPager.setAdapter(adapter);
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

            // garantir que os 3 radio buttons seja mostrados
            showRadioButton(0);
            showRadioButton(1);
            showRadioButton(2);

            // The adapter is notified after all three fragments are added, so the pager sees them
            // all.
            adapter.notifyDataSetChanged();

            viewPager.addOnPageChangeListener(new InstructionPageListener(this, radioGroup));
        }
    }

    /**
     * Finds the radio button by resource name, built by JsonHelper.concat from "radioButton" and
     * num, and makes it visible. If that lookup finds no view, only the visibility step is skipped
     * and the fragment for num is still added.
     */
    public final void showRadioButton(int num) {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        View radioButton = (RadioButton) radioGroup.findViewById(getResources().getIdentifier(
                JsonHelper.concat("radioButton", num), "id", this.getPackageName()));
        if (null != radioButton)
            radioButton.setVisibility(View.VISIBLE);

        adapter.addFragmentAt(num);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_instrucao_nota));
    }

}
