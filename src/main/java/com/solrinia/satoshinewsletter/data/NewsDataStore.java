package com.solrinia.satoshinewsletter.data;

import android.content.Context;

/**
 * Page cache of the news feed.
 */
public class NewsDataStore extends PageCacheStore {
    public NewsDataStore(Context context) {
        super(context, "news_cache");
    }
}
