/*
 * Robolectric tests of a connection object made from a manager, the handle and the key k1. bind
 * passes it to bindService for a faked component, and each test then checks the manager's maps and
 * the listener calls. Every bind makes a new manager, but calls and answer are fields shared
 * across the binds within one test.
 */
package com.igexin.push.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.igexin.push.core.d_2;
import com.igexin.push.core.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceLinkTest {
    /**
     * Listener calls in order: a connect is recorded as appId/appKey/key/time, and a network call
     * as network.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The value onASNLConnected returns, set by bind before each connect. The tests try 0 and -1.
     */
    private int answer;
    private final b handle = new b("app", "key", "com.other", new ASNLListener() {
        @Override
        public int onASNLConnected(String appId, String appKey, String key, long time) {
            calls.add(appId + "/" + appKey + "/" + key + "/" + time);
            return answer;
        }

        @Override
        public void onASNLNetworkConnected() {
            calls.add("network");
        }
    });

    /** Binds g to a service as Android does and returns the manager. */
    private c bind(int listenerAnswer) {
        answer = listenerAnswer;
        com.igexin.push.core.g.l = true;
        c manager = new c();
        manager.b_3 = d_2.active;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.other", "com.other.Service");
        // Registers a Binder for this component, so bindService can succeed for it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, new Binder());
        app.bindService(new Intent().setComponent(name), new g(manager, handle, "k1"), Context.BIND_AUTO_CREATE);
        // Robolectric posts onServiceConnected to the main looper, so idling the looper runs it
        // before bind returns.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void connectedStoresAndAnnouncesHandleOrDropsItOnRefusal() {
        c manager = bind(0);
        // With answer 0, the handle is stored under k1 and the connect call is followed by a
        // network call.
        assertSame(handle, manager.g_3.get("k1"));
        assertEquals(List.of("app/key/k1/0", "network"), calls);

        calls.clear();
        c refused = bind(-1);
        // With -1, nothing is stored and the network call does not happen.
        assertFalse(refused.g_3.containsKey("k1"));
        assertEquals(List.of("app/key/k1/0"), calls);
        // the dropped handle's later disconnect finds nothing to release
        new g(refused, handle, "k1").onServiceDisconnected(new ComponentName("com.other", "com.other.Service"));
    }

    @Test
    public void disconnectedRequeuesItsSKeysAndRemovesThem() {
        c manager = bind(0);
        // Two keys for com.other, one S- and one T-, plus an S- key for another package.
        manager.h_3.put("S-7", "com.other");
        manager.h_3.put("T-1", "com.other");
        manager.h_3.put("S-8", "com.third");
        new g(manager, handle, "k1").onServiceDisconnected(new ComponentName("com.other", "com.other.Service"));

        assertNull(manager.g_3.get("k1"));
        // Both com.other keys leave h_3. Only S-7 reappears in f.a().g(), with a equal to 7, the
        // number after S-.
        assertEquals(List.of("S-8"), new ArrayList<>(manager.h_3.keySet()));
        assertEquals(Long.valueOf(7), f.a().g().get("S-7").a);
        assertFalse(f.a().g().containsKey("S-8"));
    }
}
