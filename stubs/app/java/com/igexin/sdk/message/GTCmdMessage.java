// Stand-in for the push SDK's GTCmdMessage (com.igexin.sdk.message); only its type is used.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
