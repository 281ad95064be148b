/*
 * Binds a mixed list of date headers and articles. The base adapter gives each row its view type,
 * and this class picks the matching layout and fills it. Article rows show local time, title,
 * content stripped of HTML, and an origin-link view whose visibility follows article_link.
 */
package com.solrinia.satoshinewsletter.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.solrinia.rvadapter.RcvSectionAdapter;
import com.solrinia.rvadapter.bean.SectionItem;
import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.utils.DateUtils;

import java.util.List;

/**
 * News feed rows: date headers and articles with time, title, plain-text content, share icon and
 * an origin link shown only when the article has one.
 */
public class NewsSectionAdapter extends RcvSectionAdapter<DateSection, ExpandableArticle> {

    public NewsSectionAdapter(Context context, List<SectionItem<DateSection, ExpandableArticle>> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Any view type other than the section type gets the article layout.
        return viewType == VIEW_TYPE_SECTION ? R.layout.item_news_section : R.layout.item_news;
    }

    @Override
    protected void onBindSectionView(BaseViewHolder holder, DateSection section, int position) {
        holder.setText(R.id.tv_section_date, section.date);
    }

    @Override
    protected void onBindDataView(BaseViewHolder holder, ExpandableArticle article, int position) {
        // fromHtml followed by toString drops the markup, and trim removes edge whitespace. For
        // example, "<p>Hi</p>" gives "Hi" once the trailing line breaks are trimmed. Null content
        // shows as empty.
        holder.setText(R.id.tv_news_time, DateUtils.formatDate3(DateUtils.date2ms(article.created_at)))
                .setText(R.id.tv_news_title, article.title)
                .setText(R.id.tv_news_content, article.content == null ? "" : Html.fromHtml(article.content).toString().trim());
        // Visibility is set in both directions, because a recycled holder keeps whatever state it
        // had last.
        holder.getView(R.id.tv_origin_link).setVisibility(TextUtils.isEmpty(article.article_link) ? View.GONE : View.VISIBLE);
    }
}
