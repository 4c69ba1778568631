/*
 * Holds one mutable object reference, possibly null, that holders of the container can read or
 * replace.
 */
package support;

/**
 * Holds one object.
 */
public final class Container {
    public Object content;

    public Container(Object content) {
        this.content = content;
    }
}
