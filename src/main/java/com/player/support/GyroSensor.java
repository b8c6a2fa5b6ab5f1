/*
 * Keeps the latest rotation-vector reading in a static buffer that a sensor listener fills, and
 * turns it into {roll, pitch, yaw} on demand. start registers the listener only once until the
 * next stop. stop unregisters it and clears the reading flag, so getEuler returns zeros until a
 * new event arrives. The buffer's own lock is shared between the sensor callback and getEuler
 * callers.
 */
package com.player.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

/**
 * Device orientation from the rotation vector sensor, as {roll, pitch, yaw} in radians for the
 * current display rotation. All zeros until the first reading.
 */
public class GyroSensor {
    private static SensorManager sensorManager;
    private static final float[] rotationVector = new float[5];
    private static boolean hasReading;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (rotationVector) {
                // Copying under the lock means getEuler never builds a matrix from a half-written
                // reading, and an event longer than five values is cut to fit.
                System.arraycopy(event.values, 0, rotationVector, 0, Math.min(event.values.length, rotationVector.length));
                hasReading = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized void start(Context context) {
        // A second start without a stop does nothing, so the listener is never registered twice.
        if (sensorManager != null) {
            return;
        }
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            // Without a rotation-vector sensor nothing is registered, but sensorManager stays set,
            // so getEuler keeps returning zeros and further starts are skipped until stop.
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public static synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
        // Cleared even when nothing was registered, so the next getEuler returns zeros until a
        // fresh event.
        hasReading = false;
    }

    public static float[] getEuler(int displayRotation) {
        float[] euler = new float[3];
        float[] r = new float[9];
        synchronized (rotationVector) {
            if (!hasReading) {
                return euler;
            }
            // Only building the matrix needs the lock; remapping and orientation then work on
            // local arrays.
            SensorManager.getRotationMatrixFromVector(r, rotationVector);
        }
        // ROTATION_0 and ROTATION_180 both keep this default axis pair; only ROTATION_90 and
        // ROTATION_270 swap the axes.
        int x = SensorManager.AXIS_X, y = SensorManager.AXIS_Z;
        if (displayRotation == Surface.ROTATION_90) {
            x = SensorManager.AXIS_Z;
            y = SensorManager.AXIS_MINUS_X;
        } else if (displayRotation == Surface.ROTATION_270) {
            x = SensorManager.AXIS_MINUS_Z;
            y = SensorManager.AXIS_X;
        }
        float[] remapped = new float[9];
        SensorManager.remapCoordinateSystem(r, x, y, remapped);
        float[] orientation = new float[3];
        SensorManager.getOrientation(remapped, orientation);
        // getOrientation yields azimuth, pitch, roll, which are reordered here into roll, negated
        // pitch, then azimuth.
        euler[0] = orientation[2];
        euler[1] = -orientation[1];
        euler[2] = orientation[0];
        return euler;
    }
}
