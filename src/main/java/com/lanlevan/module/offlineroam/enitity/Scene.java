/*
 * Maps one scene element: a required thumburl attribute, required preview and image children, and
 * optional backgroundmusic and hotspot entries. The getters return the parsed objects unchanged,
 * so the optional ones can be null.
 */
package com.lanlevan.module.offlineroam.enitity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scene", strict = false)
public class Scene {

    @Attribute(name = "thumburl")
    String thumbUrl;//场景缩略图url

    @Element(name = "preview")
    Preview preview;//场景外观（上面的小图）


    @Element(name = "image")
    Image image;//场景图像(大图)

    @Element(name = "backgroundmusic", required = false)
    BackgroundMusic backgroundMusic;//背景音乐(url)

    /**
     * The list is inline, so its entries sit directly under the scene element with no wrapper. It
     * is optional and can stay null when a scene has no hotspots.
     */
    @ElementList(name = "hotsport",required = false, inline = true)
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
