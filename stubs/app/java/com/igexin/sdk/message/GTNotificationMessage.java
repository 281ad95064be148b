// Stand-in for the push SDK's GTNotificationMessage (com.igexin.sdk.message); the app reads none of it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
