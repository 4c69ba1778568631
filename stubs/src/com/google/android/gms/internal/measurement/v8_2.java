// Stand-in for Firebase Analytics (not served here): hands out the one set of measurement flags.
package com.google.android.gms.internal.measurement;

public final class v8_2 {
    public static final v8_2 e = new v8_2();

    public v8_2 a() {
        return this;
    }
}
