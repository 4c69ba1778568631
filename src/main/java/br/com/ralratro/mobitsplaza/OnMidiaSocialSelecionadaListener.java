/*
 * Declares one callback, which receives the tapped MidiaSocial entry, a type nested in
 * ListarMidiasSociaisActivity.
 */
package br.com.ralratro.mobitsplaza;

import br.com.ralratro.mobitsplaza.ListarMidiasSociaisActivity.MidiaSocial;

/**
 * Told which social network was tapped in ListarMidiasSociaisFragment.
 */
public interface OnMidiaSocialSelecionadaListener {
    void onMidiaSocialSelecionada(MidiaSocial midiaSocial);
}
