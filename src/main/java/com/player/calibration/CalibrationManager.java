package com.player.calibration;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.player.configuration.machine.MachineXmlManager;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.deviceparse.DetuF4Parse;
import com.player.data.panoramas.deviceparse.DetuTwinsParse;
import com.player.data.panoramas.deviceparse.IDeviceParse;
import com.player.data.panoramas.deviceparse.Real3DParse;
import com.player.util.DLog;

/**
 * Calibration of raw camera media: fills an image's lens parameters from its calibration string
 * (biaoding), and tells whether this device supports a playback option (raw "machines" list).
 */
public class CalibrationManager {
    private static final String TAG = "CalibrationManager";
    private static CalibrationManager instance;
    private Context context;

    /**
     * Created lazily; synchronized so two threads cannot create two instances.
     */
    public static synchronized CalibrationManager getInstance() {
        if (instance == null) {
            instance = new CalibrationManager();
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
    }

    /**
     * Only images of a device with a calibration string and no lens parameters yet are parsed;
     * "F4_" strings are four-lens, "real3d" devices Real3D, the rest twin-lens.
     */
    public void calibrate(Image image) {
        // Calling again on an image that already has lens parameters does nothing.
        if (image.device == 0 || TextUtils.isEmpty(image.biaoding) || !image.lenParam.isEmpty()) {
            return;
        }
        IDeviceParse parser;
        // The "F4_" prefix is tested first, so an F4 string on a "real3d" device still gets the
        // four-lens parser.
        if (image.biaoding.startsWith("F4_")) {
            parser = new DetuF4Parse();
        } else if ("real3d".equalsIgnoreCase(image.devicename)) {
            parser = new Real3DParse();
        } else {
            parser = new DetuTwinsParse();
        }
        // A parse failure is only logged; the caller gets no signal.
        try {
            parser.parse(image, image.biaoding);
        } catch (Exception e) {
            DLog.e(TAG, "bad calibration " + image.biaoding + ": " + e);
        }
    }

    /**
     * True before init, or when the device list cannot be read.
     */
    public boolean isSupportDevice(int option, String source) {
        // Until init is called, every option counts as supported.
        return context == null || MachineXmlManager.getInstance(context).isSupportDevice(option, source);
    }
}
