/*
 * Names one feature a listed machine lacks, matched by its name attribute.
 */
package com.player.configuration.machine;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "unsupport", strict = false)
public class UnSupport {

    @Attribute(name = "name")
    public String name;
}
