package com.solrinia.satoshinewsletter.news;

/**
 * A post of the news feed as the news API sends it; article_link comes from its payload.
 */
public class ExpandableArticle {
    public long id;
    public String title;
    public String content;
    public String created_at;
    public String article_link;
}
