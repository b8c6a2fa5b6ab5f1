/*
 * Converts degrees to radians as a float for the player's angle math.
 */
package com.player.core;

public class AngleUtil {

    public static float toRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
