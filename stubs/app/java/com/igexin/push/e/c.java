// Stand-in for the push SDK's service link manager (com.igexin.push.e.c): its state, the
// connected handles by key (g_3) and the owner package of each pending key (h_3).
package com.igexin.push.e;

import com.igexin.push.core.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {
    public d_2 b_3;
    public final Map<String, b> g_3 = new HashMap<>();
    public final Map<String, String> h_3 = new HashMap<>();

    /** The pending keys owned by the given package. */
    public List<String> a(String packageName) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : h_3.entrySet()) {
            if (entry.getValue().equals(packageName)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
