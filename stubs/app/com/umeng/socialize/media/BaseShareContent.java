// Stand-in for the legacy Umeng social SDK's BaseShareContent: the per-platform share content base.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    public String title;
    public String text;
    public String targetUrl;
    public UMImage image;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(UMediaObject media) {
        // Media that is not a UMImage leaves image null here, whereas the SDK keeps other media
        // kinds.
        this.image = media instanceof UMImage ? (UMImage) media : null;
    }
}
