package com.solrinia.satoshinewsletter.news;

/**
 * A post of the deep feed as the news API sends it. author, article_link, thumbnail and html are
 * filled from the post's "__payload__" part after parsing.
 */
public class Article {
    public long id;
    public String title;
    public String content;
    public String created_at;
    public String updated_at;
    public String author;
    public String article_link;
    public String thumbnail;
    public String html;
}
