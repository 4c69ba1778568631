/*
 * Shows a swipeable pager of Nota records passed in through the launching intent, opened at a
 * chosen index. A tab strip is bound to the pager, and a label shows the current page number and
 * the list size. onCreate reads the extras, builds the adapter, wires pager and tabs, then has
 * atualizarPaginacao redraw the label with styling. The page-change listener that receives this
 * activity is registered last, after the first styled label is already in place.
 */
package br.com.ralratro.mobitsplaza;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.NotaPagerAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Nota;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import analytics.AnalyticsTracker;

public class NotaActivity extends BaseActivity {

	public static final int POSICAO_INICIAL = 0;
	public int posicao;
	public ArrayList<Nota> notas;
	public NotaPagerAdapter adapter;
	public TextView paginacao;
	public TabLayout tabLayout;
	public NotaActivity activity;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nota);
		activity = this;

		if(getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			notas = extras.getParcelableArrayList("notas");
			posicao = extras.getInt("posicao");

            paginacao = (TextView) findViewById(R.id.nota_pagina);
			adapter = new NotaPagerAdapter(getSupportFragmentManager(), notas);
			// The index is zero-based while the label is one-based: posicao 0 with 3 notes formats
			// the arguments "1" and "3". This plain text is overwritten by the styled version near
			// the end of onCreate.
			String pagina = getApplicationContext().getString(R.string.pagina_nota, String.valueOf(posicao+1), String.valueOf(notas.size()));
			paginacao.setText(pagina);
			ViewPager viewpager = (ViewPager) findViewById(R.id.pageView);
			viewpager.setAdapter(adapter);

            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewpager, false);
            tabLayout.setSmoothScrollingEnabled(false);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
			// Called only after setAdapter so the pager already has pages to move to; smoothScroll
			// false jumps straight to the chosen note instead of animating past the earlier ones.
			viewpager.setCurrentItem(posicao, false);
			tabLayout.postOnAnimation(new DeferredActionRunnable(4, this));

            tabLayout.setOnTouchListener(new BlockTouchListener());
            // Child 0 of the TabLayout holds the individual tab views; each one stays enabled but
            // is made not clickable, so tapping a tab does not itself change the page.
            ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
            for (int i = 0; i < tabView.getChildCount(); i++) {
                View tab = (ViewGroup) tabView.getChildAt(i);
                tab.setEnabled(true);
                tab.setClickable(false);
            }

            atualizarPaginacao(posicao);

			viewpager.addOnPageChangeListener(new InstrucoesPageChangeListener(this, viewpager, 1));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_nota_fidelidade));
	}

	public final void atualizarPaginacao(int position) {

		String pagina = getApplicationContext().getString(R.string.pagina_nota, String.valueOf(position + 1), String.valueOf(notas.size()));
		SpannableString paginacaoFormatada = new SpannableString(pagina);

		if (activity.getResources().getBoolean(R.bool.bold_title_pagination_fidelidade_nota)) {
			// The spans assume the label begins with the page number and ends with the total. For
			// position 1 with 10 notes, the prefix "2" has length 1 and the suffix "10" has length
			// 2, so character 0 and the last two characters are bold and the color covers
			// everything in between.
			paginacaoFormatada.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			int cor = getResources().getColor(R.color.pagina_nota_normal, null);
			paginacaoFormatada.setSpan(new ForegroundColorSpan(cor), String.valueOf(position + 1).length(), paginacaoFormatada.length() - String.valueOf(notas.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			paginacaoFormatada.setSpan(new StyleSpan(Typeface.BOLD), paginacaoFormatada.length() - String.valueOf(notas.size()).length(), paginacaoFormatada.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		paginacao.setText(paginacaoFormatada);
	}
}
