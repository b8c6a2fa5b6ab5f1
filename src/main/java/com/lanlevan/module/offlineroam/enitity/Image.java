/*
 * Maps a scene's image element, where both type and url are required. The type string can be
 * matched to a constant by ImageType.getImageTypeByStr.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "image",strict = false)
public class Image {

    @Attribute(name = "type")
    String type;//图像类型（sphere，cube ， video）

    @Attribute(name = "url")
    String url;//图像url

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
