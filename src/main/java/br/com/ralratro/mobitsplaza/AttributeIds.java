/*
 * Holds int arrays of attribute ids from the app's R class, each array naming one or two custom
 * attributes.
 */
package br.com.ralratro.mobitsplaza;

// Styleable attribute id arrays
public abstract class AttributeIds {
    public static final int[] attrsOne = {br.com.ralratro.mobitsplaza.app.maxishopping.R.attr.iconeMenuLateral};
    public static final int[] attrsTwo = {br.com.ralratro.mobitsplaza.app.maxishopping.R.attr.escalarPelaAltura};
    public static final int[] attrsThree = {br.com.ralratro.mobitsplaza.app.maxishopping.R.attr.raioCantos};
    /**
     * The order matters to any code that indexes this array: capitalizarPrimeiraLetra is at 0 and
     * fonteCustomizada is at 1.
     */
    public static final int[] attrsFour = {br.com.ralratro.mobitsplaza.app.maxishopping.R.attr.capitalizarPrimeiraLetra, br.com.ralratro.mobitsplaza.app.maxishopping.R.attr.fonteCustomizada};
}
