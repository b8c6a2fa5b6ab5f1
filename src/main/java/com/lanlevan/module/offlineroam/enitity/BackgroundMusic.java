/*
 * Maps a scene's backgroundmusic XML element through Simple XML to its required url attribute, and
 * skips unknown content.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "backgroundmusic", strict = false)
public class BackgroundMusic {

    @Attribute(name = "url")
    public String url;//背景音乐的url

    public String getUrl() {
        return url;
    }
}
