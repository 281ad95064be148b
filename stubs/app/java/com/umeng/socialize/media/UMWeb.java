/*
 * Stand-in for the share service's web link (com.umeng.socialize.media.UMWeb): a URL with a
 * title, shared as text.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Android's share sheet takes no separate thumbnail, so this has no effect. */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text handed to the share sheet: title, non-blank description and URL, one a line. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        if (description != null && !description.trim().isEmpty()) {
            text.append(description).append('\n');
        }
        return text.append(url).toString();
    }
}
