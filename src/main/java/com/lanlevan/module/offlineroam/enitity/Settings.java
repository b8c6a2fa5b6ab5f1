/*
 * Maps a settings element with four required attributes: enablevr is read as a boolean, and init,
 * initmode and title are read as strings. The getter names use lowercase spellings such as
 * getInitmode and isEnablevr, and callers must use them as written.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "settings" ,strict = false)
public class Settings {

    @Attribute(name = "enablevr")
    boolean enableVr;  //是否开启VR

    @Attribute(name = "init")
    String init;  //全景查看点

    @Attribute(name = "initmode")
    String initMode; // 全景的默认模式（cube或者普通模式）

    @Attribute(name = "title")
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
