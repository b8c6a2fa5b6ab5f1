/*
 * Maps one machine element of the device list: a device name plus the inline unsupport entries
 * that mark features that device lacks.
 */
package com.player.configuration.machine;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "machine", strict = false)
public class Machine {
    @Attribute(name = "name")
    public String name;

    @ElementList(name = "unsupport", inline = true)
    public List<UnSupport> unsupports;
}
