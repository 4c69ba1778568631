/*
 * One page of the instructions tutorial. onCreate reads an Instrucao from the arguments under
 * INSTRUCAO. onCreateView inflates the cell layout, keeps references to its views and calls
 * preencherTela. preencherTela sets the image and the background color, and shows the title and
 * the description only when their resources exist and are non-empty.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Instrucao;

public class InstrucoesFragment extends RalratroPlazaFragment{
	protected View view;
	protected Instrucao instrucao;
	protected ImageView imagem;
	private TextView titulo;
	private TextView descricao;
	private LinearLayout tela;

	
	/**
	 * The argument key that callers must use when they put the Instrucao into this fragment's
	 * arguments.
	 */
	public static String INSTRUCAO = "instrucao";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, instrucao stays null, and preencherTela would then fail on its first
		// field access.
		if (getArguments() == null) return;
		    
		instrucao = getArguments().getParcelable(INSTRUCAO);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
    	view = inflater.inflate(R.layout.instrucoes_celula, container, false);
    	
    	tela = (LinearLayout) view.findViewById(R.id.instrucao_wrapper);
    	imagem = (ImageView) view.findViewById(R.id.instrucao_imagem);
    	titulo = (TextView) view.findViewById(R.id.instrucao_titulo);
    	descricao = (TextView) view.findViewById(R.id.instrucao_descricao);
    	preencherTela();
    	
    	return view;
    }
	
	public void preencherTela(){
		imagem.setImageResource(instrucao.imagem);

		// The id 0 stands for "no resource". Checking it before getString avoids a lookup of id 0,
		// which throws Resources.NotFoundException.
		if (instrucao.titulo != 0 &&  ! (getString(instrucao.titulo).isEmpty())) {
			titulo.setText(instrucao.titulo);
		}else{
			titulo.setVisibility(View.GONE);
		}
		
		if (instrucao.descricao != 0 && ! (getString(instrucao.descricao).isEmpty())) {
			descricao.setText(instrucao.descricao);
		}else{
			descricao.setVisibility(View.GONE);
		}
		
		// corFundo must be a color resource id. It is resolved against the current context's
		// theme.
		tela.setBackgroundColor(getResources().getColor(instrucao.corFundo, getContext().getTheme()));
	}
}
