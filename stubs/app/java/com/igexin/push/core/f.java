// Stand-in for the push SDK's core (com.igexin.push.core.f): holds the queue of messages to send.
package com.igexin.push.core;

import com.igexin.push.d.c.n;

import java.util.LinkedHashMap;

public class f {
    private static final f INSTANCE = new f();
    private final Queue queue = new Queue();

    public static f a() {
        return INSTANCE;
    }

    public Queue g() {
        return queue;
    }

    /** Messages waiting to be sent, by key, in the order queued. */
    public static class Queue extends LinkedHashMap<String, n> {
        /** Queues the message under the key; an entry already there is kept unless replace is set. */
        public synchronized void a(String key, n message, boolean replace) {
            if (replace || !containsKey(key)) {
                put(key, message);
            }
        }
    }
}
