// Stand-in for the push SDK's AIDL stub (com.igexin.sdk.aidl.a_2): turns a bound service's binder
// into its interface, as an AIDL Stub.asInterface does.
package com.igexin.sdk.aidl;

import android.os.IBinder;
import android.os.IInterface;

public class a_2 {
    private static final String DESCRIPTOR = "com.igexin.sdk.aidl.a_2";

    public static IInterface a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local != null ? local : () -> binder;
    }
}
