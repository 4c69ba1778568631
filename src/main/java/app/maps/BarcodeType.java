/*
 * Enumerates barcode model types, each exposing a fixed integer code from 0 to 3 through getValue.
 */
package app.maps;

import model.ValueHolder;

public enum BarcodeType implements ValueHolder {
    TYPE_UNKNOWN(0),
    TYPE_THIN(1),
    TYPE_THICK(2),
    TYPE_GMV(3);

    public final int value;

    BarcodeType(int i) {
        this.value = i;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
