// Stand-in for the push SDK's global state (com.igexin.push.core.g): whether the network link is up.
package com.igexin.push.core;

public class g {
    public static boolean l;
}
