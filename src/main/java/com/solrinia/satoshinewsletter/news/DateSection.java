package com.solrinia.satoshinewsletter.news;

/**
 * Date header of the news feed; date is the text shown.
 */
public class DateSection {
    public String date;
}
