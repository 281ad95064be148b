// Stand-in for the push SDK's handle on a bound push service (com.igexin.push.e.b): the linked
// app's id, key and package, its listener and the service interface once connected.
package com.igexin.push.e;

import android.os.IInterface;

public class b {
    private final String appId, appKey, packageName;
    private final ASNLListener listener;
    private IInterface service;

    public b(String appId, String appKey, String packageName, ASNLListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.packageName = packageName;
        this.listener = listener;
    }

    public void a(IInterface service) {
        this.service = service;
    }

    public String a() {
        return appId;
    }

    public String b() {
        return appKey;
    }

    public ASNLListener c() {
        return listener;
    }

    /** The linked app's package, which owns the keys in c.h_3. */
    public String e() {
        return packageName;
    }
}
