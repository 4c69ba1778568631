/*
 * Immutable pair of a field tag and its int encoding, matching the two ProtoField attributes.
 */
package app.cookie;

/**
 * A ProtoField value: the tag number of a field and how its ints are written.
 */
public final class CallbackBinding {
    public final int tag;
    public final CallbackFactory intEncoding;

    public CallbackBinding(int tag, CallbackFactory intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
