/*
 * Mutable holder pairing an int code and a label with nullable Float maximum and minimum bounds.
 */
package app.data;

public final class ItemRecord {
    public int code;
    public Float maximum;
    public Float minimum;
    public String label;
}
