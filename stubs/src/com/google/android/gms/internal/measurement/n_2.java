// Stand-in for Firebase Analytics measurement internals (not served here): one value of a measurement property.
package com.google.android.gms.internal.measurement;

public class n_2 {
    public final Object value;

    public n_2(Object value) {
        this.value = value;
    }
}
