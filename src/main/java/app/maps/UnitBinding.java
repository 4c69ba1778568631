/*
 * Immutable pair of an int tag and an untyped level, both set once by the constructor.
 */
package app.maps;

/**
 * Binds one field of an encoded unit to its tag and level.
 */
public final class UnitBinding {
    public final int tag;
    public final Object level;

    public UnitBinding(int tag, Object level) {
        this.tag = tag;
        this.level = level;
    }
}
