// Stand-in for Firebase Analytics measurement internals (not served here): sets a value on a property set and hands the set back.
package com.google.android.gms.internal.measurement;

public interface v_2 {
    com.google.firebase.messaging.n_2 a(n_2 value);
}
