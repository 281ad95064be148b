/*
 * Binds deep-feed articles into rows of a layout that the caller chooses. Each row shows the
 * article's title, author and creation time, and the thumbnail URL is passed to ImageLoader along
 * with the row's image view.
 */
package com.solrinia.satoshinewsletter.news;

import android.content.Context;

import com.solrinia.rvadapter.RcvAdapter;
import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.glide.ImageLoader;

import java.util.List;

/**
 * Deep feed rows in the given layout (item_data_deep): title, author, time and thumbnail.
 */
public class NewsAdapter extends RcvAdapter<Article> {
    private final int mLayoutId;

    public NewsAdapter(Context context, int layoutId, List<Article> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return mLayoutId;
    }

    @Override
    protected void onBindView(BaseViewHolder holder, Article article, int position) {
        // created_at is parsed as ISO UTC and shown in local time. A date that does not parse
        // becomes 0 ms, so the row shows the epoch in the device's zone.
        holder.setText(R.id.tv_deep_title, article.title)
                .setText(R.id.tv_deep_author, article.author)
                .setText(R.id.tv_deep_time, DateUtils.formatDate3(DateUtils.date2ms(article.created_at)));
        ImageLoader.loadImage(article.thumbnail, holder.getView(R.id.iv_deep_thumbnail));
    }
}
