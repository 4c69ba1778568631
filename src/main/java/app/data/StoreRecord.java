/*
 * Mutable holder of six public fields, five strings and one untyped Object, with no behavior.
 */
package app.data;

public final class StoreRecord {
    public Object extra;
    public String id;
    public String name;
    public String description;
    public String url;
    public String phone;
}
