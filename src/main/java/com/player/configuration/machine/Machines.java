/*
 * Root of the device list, holding each machine element as an inline list entry.
 */
package com.player.configuration.machine;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "machines", strict = false)
public class Machines {


    @ElementList(name = "machine", inline = true)
    public List<Machine> machines;
}
