// Stand-in for the listener the push SDK tells about a linked service (com.igexin.push.e);
// returning -1 from onASNLConnected refuses the link.
package com.igexin.push.e;

public interface ASNLListener {
    int onASNLConnected(String appId, String appKey, String key, long time);

    void onASNLNetworkConnected();
}
