/*
 * Stand-in for OpenCV's Android loader (native library, not on Maven Central). There is no native
 * OpenCV here, so initDebug reports that nothing was loaded.
 */
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        return false;
    }
}
