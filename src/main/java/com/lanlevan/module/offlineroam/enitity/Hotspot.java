/*
 * Maps one hotspot XML element to three required string attributes, and Simple XML deserialization
 * fails if any of them is missing. styleArg keeps the JSON text as a plain string and is not
 * parsed here.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "hotspot", strict = false)
public class Hotspot {

    @Attribute(name = "eventtype")
    public String eventType;//局部图类型，音频和链接之类的

    @Attribute(name = "style")
    public String style;//热点的样式，可以是图片或者是返回时点击后的样式（文字）

    @Attribute(name = "stylearg")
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
