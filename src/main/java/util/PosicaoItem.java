/*
 * Immutable position in a grouped list. The one-argument constructor stands for a group header by
 * setting filho to -1; any other filho is a child index.
 */
package util;

/**
 * Position in a sectioned list: the group and the child inside it, -1 for the group's header.
 */
public final class PosicaoItem {

    public final int grupo;
    public final int filho;

    /** The header of a group. */
    public PosicaoItem(int grupo) {
        this(grupo, -1);
    }

    public PosicaoItem(int grupo, int filho) {
        this.grupo = grupo;
        this.filho = filho;
    }
}
