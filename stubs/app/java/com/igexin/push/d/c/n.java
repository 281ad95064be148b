// Stand-in for the push SDK's message class (com.igexin.push.d.c.n); `a` is its id.
package com.igexin.push.d.c;

public class n {
    public Long a;
}
