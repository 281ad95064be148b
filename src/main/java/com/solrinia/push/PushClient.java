/*
 * Holds a singleton that tracks enabled push services as a bit mask and filters messages before an
 * app listener sees them. Services are staged with addPushService and removePushService.
 * changeServices then starts or stops Getui from the staged mask, commits it and clears the
 * staging. receive handles sentinel ids directly and otherwise checks each id against recent ids
 * mirrored to SharedPreferences as a JSON array.
 */
package com.solrinia.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;

import com.solrinia.push.getui.DefaultGetuiListener;
import com.solrinia.push.getui.GetuiHelper;

@SuppressWarnings("unused")
public class PushClient {
    /**
     * Distinct single bits, so services combine with | into one mask; PushServiceType marks them
     * as flags for lint.
     */
    public static final int PUSH_SERVICE_GETUI = 0x0002;
    public static final int PUSH_SERVICE_XIAOMI = 0x0008;
    public static final int PUSH_SERVICE_HUAWEI = 0x0004;
    public static final int PUSH_SERVICE_CY = 0x0010;

    private int mPushServices = 0;
    private int mChangedPushServices = 0;

    /**
     * Sentinel ids for receive: -2 bypasses duplicate checking and -1 drops the message.
     */
    public static long RECEIVE_WHATEVER = -2, REJECT_WHATEVER = -1;

    public static final String PREFERENCES_FILE_NAME = "pshids";
    public static final String PREFERENCES_KEY = "pid";
    public static final int DEFAULT_MSG_BIN_SIZE = 64;

    private static PushClient sInstance;

    /**
     * Recent message ids in insertion order, so addMsg trims the oldest first.
     */
    @NonNull
    private Collection<Long> mMessageBin;

    private int mBinSize = DEFAULT_MSG_BIN_SIZE;

    private SharedPreferences mPreferences;

    private Class<? extends PushListener> listenerClass;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            PUSH_SERVICE_GETUI,
            PUSH_SERVICE_HUAWEI,
            PUSH_SERVICE_XIAOMI,
            PUSH_SERVICE_CY
    }
            , flag = true
    )
    public @interface PushServiceType {
    }

    /**
     * Lazily builds the single instance on the first call, preferring the application context;
     * later calls ignore their context argument.
     */
    public static PushClient getInstance(Context context) {
        if (sInstance == null) {
            try {
                context = context.getApplicationContext();
            } catch (Exception e) {

            }
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    public static void destroy() {
        sInstance = null;
    }


    /**
     * Creates a new listener from the registered class on every call. Returns null if there is no
     * instance, no class, or reflective construction fails.
     */
    @Nullable
    public static PushListener getListener() {
        try {
            return sInstance.listenerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public PushClient setListener(Class<? extends PushListener> listenerClass) {
        this.listenerClass = listenerClass;
        return this;
    }

    private PushClient(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        mMessageBin = new LinkedHashSet<>();
    }

    public void setBinSize(int binSize) {
        mBinSize = binSize;
    }

    public PushClient addPushService(@PushServiceType int pushService) {
        mChangedPushServices |= pushService;
        return this;
    }

    public PushClient removePushService(@PushServiceType int pushService) {
        mChangedPushServices &= (~pushService);
        return this;
    }

    public PushClient removeAllPushService() {
        mChangedPushServices = 0;
        return this;
    }

    /**
     * 外部调用手动提交所有推送服务。
     * 改变后的服务在整个应用生命周期内一致。
     * 之后如果要改变push方式，需调用此方法提交更改
     * 的服务列表
     */
    public void changeServices(Context context) {
        // Reads the staged mask before it is cleared below. With no Getui bit staged, Getui is
        // stopped; this includes a second call with nothing re-added.
        resetGetuiService(context);

        // For example, addPushService(PUSH_SERVICE_GETUI | PUSH_SERVICE_XIAOMI) stages 0x0A, Getui
        // starts, and 0x0A becomes the committed mask.
        mPushServices = mChangedPushServices;
        mChangedPushServices = 0;
    }


    int getChangedPushServices() {
        return mChangedPushServices;
    }

    public void receive(long pid, Context context, String payload) {
        if (listenerClass == null)
            return;

        if (REJECT_WHATEVER == pid)
            return;

        // Any id other than the two sentinels must be unseen to be delivered; isNewMsg records it
        // as seen in the same call.
        boolean shouldProceed = RECEIVE_WHATEVER == pid || isNewMsg(pid);
        if (shouldProceed) {
            PushListener listener = PushClient.getListener();
            if (listener != null) {
                listener.onHandlePushMessage(context, payload);
            }
        }
    }

    public void clean() {
        mMessageBin.clear();
        mPreferences.edit().remove(PREFERENCES_KEY).apply();
    }

    private boolean isNewMsg(long mid) {
        // An empty set may only mean nothing is loaded yet, so persisted ids are read before the
        // duplicate check.
        if (mMessageBin.isEmpty()) {
            syncData();
        }

        if (mMessageBin.contains(mid)) {
            return false;
        }
        addMsg(mid);
        syncData();
        return true;
    }

    /**
     * Direction depends on emptiness: an empty set is filled from preferences, and a non-empty one
     * overwrites the stored array.
     */
    private void syncData() {
        if (mMessageBin.isEmpty()) {
            JSONArray mids = readMsgs();
            if (mids == null)
                return;
            for (int i = 0; i < mids.length(); ++i) {
                mMessageBin.add(mids.optLong(i));
            }
        } else {
            mPreferences.edit().putString(PREFERENCES_KEY, getArrayString(mMessageBin)).apply();
        }
    }

    private JSONArray readMsgs() {
        // A missing key reads as an empty array, and unparsable text yields null so nothing loads.
        // optLong stores 0 for non-numeric entries.
        String pids = mPreferences.getString(PREFERENCES_KEY, "[]");
        try {
            return new JSONArray(pids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the oldest ids while the size exceeds mBinSize, then adds, so the set settles at
     * mBinSize + 1. With 64, a 65-entry set drops one to 64 and grows back to 65.
     */
    private synchronized void addMsg(long mid) {
        boolean overflow = mMessageBin.size() > mBinSize;
        if (mMessageBin.size() > mBinSize) {
            for (Iterator<Long> iterator = mMessageBin.iterator();
                 iterator.hasNext() && overflow; ) {
                iterator.next();
                iterator.remove();
                overflow = mMessageBin.size() > mBinSize;
            }
        }
        mMessageBin.add(mid);
    }

    private String getArrayString(@NonNull Collection<Long> collection) {
        JSONArray json = new JSONArray();
        for (long object : collection) {
            json.put(object);
        }
        return json.toString();
    }

    private void stopGetui(Context context) {
        GetuiHelper.stopService(context);
    }

    private void startGetui(Context context) {
        GetuiHelper.initService(context, DefaultGetuiListener.class);
    }


    private void resetGetuiService(Context context) {
        if ((mChangedPushServices & PUSH_SERVICE_GETUI) == 0) {
            Log.d(getClass().getSimpleName(), "getui stop");
            stopGetui(context);
        } else {
            Log.d(getClass().getSimpleName(), "getui start");
            startGetui(context);
        }
    }
}
