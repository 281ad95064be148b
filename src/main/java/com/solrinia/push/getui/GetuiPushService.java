package com.solrinia.push.getui;

import com.igexin.sdk.PushService;

/**
 * The app's push service, started by GetuiHelper.initService; the SDK's PushService does the work.
 */
public class GetuiPushService extends PushService {
}
