/*
 * Static helper that appends to the caller's builder and returns that same builder, so calls can
 * chain.
 */
package promo;

import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;

/**
 * Writes a WPS promotion into an analytics label: its system id, then its title when it has one.
 */
public final class PromoTextWriter {
    private PromoTextWriter() {
    }

    public static StringBuilder append(PromocaoEstacionamentoWPS promocao, StringBuilder label) {
        label.append(promocao.idSistema);
        // E.g. idSistema 12 and titulo "Natal" give "12 - Natal", while a null titulo leaves just
        // "12".
        if (promocao.titulo != null) {
            label.append(" - ").append(promocao.titulo);
        }
        return label;
    }
}
