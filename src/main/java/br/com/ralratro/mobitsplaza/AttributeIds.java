package br.com.ralratro.mobitsplaza;

// Styleable attribute id arrays
public abstract class AttributeIds {
    /**
     * Resource attribute ids are fixed per build, so regenerated resources require updating these
     * values.
     */
    public static final int[] attrsOne = {2130968980};
    public static final int[] attrsTwo = {2130969101};
    public static final int[] attrsThree = {2130969596};
    public static final int[] attrsFour = {2130968749, 2130968973};
}
