package com.lanlevan.vr.application;

/**
 * Fixed settings of the older screens: the share link template and the page sizes of their
 * list requests. Tip and auto-play flags live in SettingState.
 */
public class AppSettings {
    /**
     * Callers replace both placeholders before using the template; the raw template is not a
     * working share link.
     */
    private static final String SHARE_TYPE_PLACEHOLDER = "{%type%}";
    private static final String SHARE_ID_PLACEHOLDER = "{%id%}";
    /** Type 3 is a panorama, 6 a video; callers replace both placeholders. */
    private static final String SHARE_URL_TEMPLATE = "http://www.vrpano.example/share?type="
            + SHARE_TYPE_PLACEHOLDER + "&id=" + SHARE_ID_PLACEHOLDER;
    /**
     * All four page size getters return this one value, so changing it changes every list request.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Created when the class loads. It holds no mutable state, so there is nothing to synchronize.
     */
    private static final AppSettings instance = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public String getShareUrlTemplate() {
        return SHARE_URL_TEMPLATE;
    }

    public String getShareTypePlaceholder() {
        return SHARE_TYPE_PLACEHOLDER;
    }

    public String getShareIdPlaceholder() {
        return SHARE_ID_PLACEHOLDER;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getPanoPageSize() {
        return PAGE_SIZE;
    }

    public int getPanoAlbumPageSize() {
        return PAGE_SIZE;
    }

    public int getVideoAlbumPageSize() {
        return PAGE_SIZE;
    }
}
