// Stand-in for the push SDK's service state enum (com.igexin.push.core); only `active` is used.
package com.igexin.push.core;

public enum d_2 {
    active
}
