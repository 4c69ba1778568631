/*
 * Pairs a field tag with the ObserverFactory encoding for its int value; both are fixed at
 * construction.
 */
package observer;

/**
 * Binds one field of an encoded record to its tag and int encoding.
 */
public final class ObserverBinding {
    public final int tag;
    public final ObserverFactory encoding;

    public ObserverBinding(int tag, ObserverFactory encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
