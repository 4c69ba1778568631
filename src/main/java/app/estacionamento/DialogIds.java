package app.estacionamento;

public abstract class DialogIds {



    /**
     * Atributos de estilo (styleable).
     */
    public static final int[] styleableAttrs = new int[] {
            2130969101,
    };
}
