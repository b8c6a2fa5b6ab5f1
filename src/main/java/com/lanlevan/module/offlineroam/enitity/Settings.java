package com.lanlevan.module.offlineroam.enitity;

import org.b.a.a_2;
import org.b.a.o;

/**
 * The getter names use different casing from the fields; callers use getInitmode and isEnablevr.
 */
@o(a = "settings" ,b = false)
public class Settings {

    @a_2(a = "enablevr")
    boolean enableVr;  //是否开启VR

    @a_2(a = "init")
    String init;  //全景查看点

    @a_2(a = "initmode")
    String initMode; // 全景的默认模式（cube或者普通模式）

    @a_2(a = "title")
    String title;//对应作品的标题

    public String getInit() {
        return init;
    }

    public String getInitmode() {
        return initMode;
    }

    public boolean isEnablevr() {
        return enableVr;
    }

    public String getTitle() {
        return title;
    }
}
