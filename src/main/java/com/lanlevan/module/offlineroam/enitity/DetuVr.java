package com.lanlevan.module.offlineroam.enitity;

import org.b.a.d_2;
import org.b.a.o;

/**
 * Root type of the parsed document; scenes holds the scene list.
 */
@o(a = "DetuVr", b = false)
public class DetuVr {

    @d_2(a = "scenes")
    Scenes scenes;

    public Scenes getScenes() {
        return scenes;
    }
}
