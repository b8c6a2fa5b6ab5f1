package com.player.configuration.machine;

import java.util.List;

import org.b.a.f_2;
import org.b.a.o;

/**
 * Root element of the machines resource; one entry per device name, and a name may repeat.
 */
@o(a = "machines", b = false)
public class Machines {


    @f_2(a = "machine", f = true)
    public List<Machine> machines;
}
