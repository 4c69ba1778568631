// Stand-in for Firebase Analytics (not served here): hands out the measurement flags that x6_2 holds.
package com.google.android.gms.internal.measurement;

public final class v6_2 {
    public static final v6_2 e = new v6_2();

    public Object a() {
        return x6_2.u;
    }
}
