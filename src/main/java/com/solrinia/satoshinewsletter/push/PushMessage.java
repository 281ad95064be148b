/*
 * Plain data holder that fastjson fills from a push message's JSON fields.
 */
package com.solrinia.satoshinewsletter.push;

public class PushMessage {
    public String content;
    public String formId;
    public String msgId;
    public String type;
    public String title;

}
