package br.com.ralratro.mobitsplaza;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments; everything they use comes from DialogFragment.
 */
public class RalratroPlazaDialogFragment extends DialogFragment {
}
