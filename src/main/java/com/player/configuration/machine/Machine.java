package com.player.configuration.machine;

import java.util.List;

import org.b.a.a_2;
import org.b.a.f_2;
import org.b.a.o;

/**
 * Maps one machine element of the machines resource; the name is compared against
 * "MANUFACTURER_MODEL" ignoring case.
 */
@o(a = "machine", b = false)
public class Machine {
    @a_2(a = "name")
    public String name;

    @f_2(a = "unsupport", f = true)
    public List<UnSupport> unsupports;
}
