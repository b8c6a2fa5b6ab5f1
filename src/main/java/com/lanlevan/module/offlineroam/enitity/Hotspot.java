package com.lanlevan.module.offlineroam.enitity;

import org.b.a.a_2;
import org.b.a.o;

/**
 * One hotspot of a scene; styleArg is kept as a raw string and read as JSON later.
 */
@o(a = "hotspot", b = false)
public class Hotspot {

    @a_2(a = "eventtype")
    public String eventType;//局部图类型，音频和链接之类的

    @a_2(a = "style")
    public String style;//热点的样式，可以是图片或者是返回时点击后的样式（文字）

    @a_2(a = "stylearg")
    public String styleArg;//热点对应的参数，将一个json对象返回的字符串转成json对象,对其中的属性进行具体工作

    public String getEventType() {
        return eventType;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleArg() {
        return styleArg;
    }
}
