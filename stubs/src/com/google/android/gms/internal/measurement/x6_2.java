// Stand-in for Firebase Analytics (not served here): one measurement flag; keeps the value it is set to.
package com.google.android.gms.internal.measurement;

public final class x6_2 {
    public static final x6_2 u = new x6_2();

    private volatile Object value;

    public void set(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
