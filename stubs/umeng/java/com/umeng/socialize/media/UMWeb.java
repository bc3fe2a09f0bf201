// Stand-in for the UMeng share SDK's web page share content (com.umeng.socialize.media.UMWeb).
package com.umeng.socialize.media;

/**
 * Stores a shared web page's details; only the link can be read back.
 */
public class UMWeb {

    private String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
