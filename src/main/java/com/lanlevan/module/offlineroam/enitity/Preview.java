/*
 * Maps a scene's preview element to its single required url attribute and skips unknown content.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "preview",strict = false)
public class Preview {

    @Attribute(name = "url")
    String url;//作为小图的图的url地址 preview是场景外观的，只有url属性。

    public String getUrl() {
        return url;
    }
}
