/*
 * Shows one instruction page from the Instrucao passed as the instrucao argument. onCreate reads
 * that argument, and onCreateView inflates the layout and fills the image, title and description.
 * The image is always set; the title and description are hidden when they have nothing to show.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralratro.zenvanex.modelo.Instrucao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Shows one instruction page: image, optional title and optional description.
 */
public class InstructionFragment extends Fragment {

	public ImageView imageView;

	public TextView descriptionView;

	public Instrucao instruction;

	public TextView titleView;

	@Override // androidx.fragment.app.Fragment
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// onCreateView reads instruction without a check, so this argument has to be set, as
			// InstructionPagerAdapter does for kind 0.
			instruction = getArguments().getParcelable("instrucao");
		}
	}

	@Override // androidx.fragment.app.Fragment
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.instrucoes_item, container, false);
		imageView = (ImageView) view.findViewById(R.id.instrucao_imagem);
		titleView = (TextView) view.findViewById(R.id.instrucao_titulo);
		descriptionView = (TextView) view.findViewById(R.id.instrucao_descricao);
		imageView.setImageResource(instruction.imagem);
		int titulo = instruction.titulo;
		// The title is hidden when no resource is set or its text is empty
		if (titulo != 0 && !getString(titulo).isEmpty()) {
			titleView.setText(instruction.titulo);
		} else {
			titleView.setVisibility(View.GONE);
		}
		// An empty description hides its view instead of leaving a blank gap under the title.
		if (instruction.descricao.isEmpty()) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setText(instruction.descricao);
		}
		return view;
	}
}
