package com.solrinia.satoshinewsletter.news;

/**
 * The JSON between the two "__payload__" markers of a post's content.
 */
public class ArticleInfo {
    public String author;
    public String article_link;
    public String thumbnail;
}
