/*
 * Implements a ServiceConnection tied to one key: on connect it attaches the binder to the handle
 * and registers the handle in the manager's g_3 map, and on disconnect it unregisters the handle
 * and clears its related keys from h_3. Both callbacks act only while the manager's b_3 field
 * equals d_2.active; otherwise they do nothing.
 */
package com.igexin.push.e;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.push.core.d_2;
import com.igexin.push.d.c.n;

import java.util.List;

class g implements ServiceConnection {
    final c c_3;
    final b a;
    final String b;

    g(c manager, b handle, String key) {
        this.c_3 = manager;
        this.a = handle;
        this.b = key;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (this.c_3.b_3 == d_2.active) {
            try {
                this.a.a(com.igexin.sdk.aidl.a_2.a(iBinder));
                // The handle goes into g_3 before onASNLConnected is called, so a -1 result or any
                // exception can roll the entry back by the same key.
                this.c_3.g_3.put(this.b, this.a);
                // A return of -1 refuses the connection. Only an accepted connection goes on to
                // onASNLNetworkConnected, and only while the flag com.igexin.push.core.g.l is set.
                if (this.a.c().onASNLConnected(this.a.a(), this.a.b(), this.b, 0L) == -1) {
                    this.c_3.g_3.remove(this.b);
                } else if (com.igexin.push.core.g.l) {
                    this.a.c().onASNLNetworkConnected();
                }
            } catch (Exception e) {
                this.c_3.g_3.remove(this.b);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (this.c_3.b_3 == d_2.active) {
            b serviceHandle = this.c_3.g_3.get(this.b);
            this.c_3.g_3.remove(this.b);
            // A handle dropped at connect (refused or thrown) has nothing left to release.
            if (serviceHandle == null) {
                return;
            }
            // Every key linked to the handle's e() value is removed from h_3. A key with the S-
            // prefix first sends an n message whose field a holds the numeric suffix. For example,
            // "S-42" gives a = 42 and is sent under "S-42".
            List<String> keys = this.c_3.a(serviceHandle.e());
            if (keys.size() != 0) {
                for (int i = 0; i < keys.size(); i++) {
                    String str = keys.get(i);
                    if (str.startsWith("S-")) {
                        n message = new n();
                        message.a = Long.valueOf(Long.parseLong(str.substring(2)));
                        com.igexin.push.core.f.a().g().a("S-" + message.a, message, true);
                    }
                    this.c_3.h_3.remove(str);
                }
            }
        }
    }
}
