/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlevan.module.panoplayer.roam;

public class RoamUtils {
}
