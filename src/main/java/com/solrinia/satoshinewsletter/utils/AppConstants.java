package com.solrinia.satoshinewsletter.utils;

/**
 * Constants shared by the feeds and the deep detail screen.
 */
public class AppConstants {

    /**
     * Basic credentials of the news API, sent base64-encoded without padding. A placeholder that
     * the stand-in server is set to accept.
     */
    public static final String NEWS_AUTH = "newsreader:changeme";

    /**
     * Page size of every feed request. A shorter page means the last one.
     */
    public static final int NEWS_PER_PAGE = 10;

    /**
     * Opens the html page around the body of a deep article.
     */
    public static final String DEEP_HEAD_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>body{margin:0;padding:0 16px;color:#212121;font-size:16px;line-height:1.7;"
            + "word-wrap:break-word;}img{max-width:100%;height:auto;}a{color:#1565C0;}</style>"
            + "</head><body>";

    /**
     * Closes what DEEP_HEAD_HTML opens.
     */
    public static final String DEEP_BOTTOM_HTML = "</body></html>";
}
