package com.lanlevan.module.offlineroam.enitity;

import org.b.a.a_2;
import org.b.a.o;

/**
 * Holds only a url, the small preview shown for a scene.
 */
@o(a = "preview",b = false)
public class Preview {

    @a_2(a = "url")
    String url;//作为小图的图的url地址 preview是场景外观的，只有url属性。

    public String getUrl() {
        return url;
    }
}
