package com.lanlevan.module.offlineroam.enitity;

import java.util.List;

import org.b.a.a_2;
import org.b.a.d_2;
import org.b.a.f_2;
import org.b.a.o;

/**
 * One scene: thumbnail, preview, main image, optional background music and hotspots.
 */
@o(a = "scene", b = false)
public class Scene {

    @a_2(a = "thumburl")
    String thumbUrl;//场景缩略图url

    @d_2(a = "preview")
    Preview preview;//场景外观（上面的小图）


    @d_2(a = "image")
    Image image;//场景图像(大图)

    @d_2(a = "backgroundmusic", c = false)
    BackgroundMusic backgroundMusic;//背景音乐(url)

    /**
     * The element name is spelled "hotsport"; it must match that spelling in the data, not the
     * field name.
     */
    @f_2(a = "hotsport",e = false, f = true)
    List<Hotspot> hotspotList;//热点
    public String getThumbUrl() {
        return thumbUrl;
    }

    public Preview getPreview() {
        return preview;
    }

    public Image getImage() {
        return image;
    }

    public BackgroundMusic getBackgroundMusic() {
        return backgroundMusic;
    }

    public List<Hotspot> getHotspotList() {
        return hotspotList;
    }
}
