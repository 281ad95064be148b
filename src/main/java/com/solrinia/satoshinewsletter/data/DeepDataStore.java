package com.solrinia.satoshinewsletter.data;

import android.content.Context;

/**
 * Page cache of the deep feed.
 */
public class DeepDataStore extends PageCacheStore {
    public DeepDataStore(Context context) {
        super(context, "deep_cache");
    }
}
