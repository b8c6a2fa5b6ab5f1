/*
 * Root of the parsed scene XML: Simple XML fills the required scenes child and ignores unknown
 * content.
 */
package com.lanlevan.module.offlineroam.enitity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DetuVr", strict = false)
public class DetuVr {

    @Element(name = "scenes")
    Scenes scenes;

    public Scenes getScenes() {
        return scenes;
    }
}
