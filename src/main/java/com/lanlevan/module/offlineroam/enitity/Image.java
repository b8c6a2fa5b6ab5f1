package com.lanlevan.module.offlineroam.enitity;

import org.b.a.a_2;
import org.b.a.o;

/**
 * Image of a scene; type is kept as a raw string, so ImageType.getImageTypeByStr can map it, or
 * give null when it is unknown.
 */
@o(a = "image",b = false)
public class Image {

    @a_2(a = "type")
    String type;//图像类型（sphere，cube ， video）

    @a_2(a = "url")
    String url;//图像url

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
