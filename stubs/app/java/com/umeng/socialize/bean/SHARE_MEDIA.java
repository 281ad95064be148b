/*
 * Stand-in for the share service's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the
 * platforms the app shares to, with the service's platform names and a label for the share sheet.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "微信"),
    WEIXIN_CIRCLE("wxtimeline", "朋友圈"),
    QQ("qq", "QQ");

    private final String name;
    private final String label;

    SHARE_MEDIA(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    /** The label shown in the share sheet's title. */
    public String getLabel() {
        return label;
    }
}
