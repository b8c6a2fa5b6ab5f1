package com.lanlevan.module.offlineroam.enitity;

import org.b.a.a_2;
import org.b.a.o;

/**
 * Element name "backgroundmusic" comes from the annotation; url is returned as stored and may be
 * null.
 */
@o(a = "backgroundmusic", b = false)
public class BackgroundMusic {

    @a_2(a = "url")
    public String url;//背景音乐的url

    public String getUrl() {
        return url;
    }
}
