/*
 * Decides whether the current device can play a given mode by checking it against a device list
 * parsed from a raw XML resource. A single shared instance keeps the first Context it was given
 * and parses the list with Simple XML on the first support check. isSupportDevice then matches the
 * device's manufacturer and model against each listed machine, and isOptionMatch maps the numeric
 * option onto the unsupport names.
 */
package com.player.configuration.machine;

import android.content.Context;
import android.os.Build;

import com.player.tools.RawResourceUtil;
import com.player.util.ResourceUtil;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.Serializer;

public class MachineXmlManager {
    private static MachineXmlManager instance;
    Machines machines;
    Serializer serializer;
    private Context context;

    private MachineXmlManager(Context context) {
        this.context = context;
        try {
            serializer = new Persister();
        } catch (Exception e) {
        }
    }

    public synchronized static MachineXmlManager getInstance(Context context) {
        if (instance == null)
            instance = new MachineXmlManager(context);
        return instance;
    }

    /**
     * Returns null when parsing fails and leaves the field unset, so the next call tries the parse
     * again.
     */
    private Machines getMachines() {
        if (machines == null) {
            int resourceid = ResourceUtil.getRaw(context, "machines");
            String xml = RawResourceUtil.readString(context, resourceid);
            try {
                machines = serializer.read(Machines.class, xml);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return machines;
    }

    public boolean isSupportDevice(int option, String str) {
        if (machines == null)
            machines = getMachines();
        // An unreadable list counts as no restrictions, so the device is reported as supported.
        if (machines == null) {
            return true;
        }
        if (option == 1 && str != null && str.startsWith("rtsp")) {
            return false;
        }
        // Example: manufacturer abc and model x1 give abc_x1, which is compared with each machine
        // name ignoring case.
        String build = Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        // every entry for this device is checked, not just the first one
        for (Machine machine : machines.machines) {
            if (build.equalsIgnoreCase(machine.name)) {
                for (UnSupport un : machine.unsupports) {
                    if (isOptionMatch(option, un.name)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean isOptionMatch(int option, String name) {
        if ((option == 2002 && "sphere2eye".equalsIgnoreCase(name)) || ((option == 0 && "2_1".equalsIgnoreCase(name)))) {
            return true;
        }
        return false;
    }
}
