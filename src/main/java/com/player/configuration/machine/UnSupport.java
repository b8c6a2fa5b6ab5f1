package com.player.configuration.machine;

import org.b.a.a_2;
import org.b.a.o;

/**
 * One unsupported option name inside a machine element, matched by isOptionMatch.
 */
@o(a = "unsupport", b = false)
public class UnSupport {

    @a_2(a = "name")
    public String name;
}
