/*
 * Converts degrees to radians with Math.toRadians, widening the float to double first.
 */
package com.player.support;

public class AngleMath {

    public static double toRadian(float degrees) {
        return Math.toRadians(degrees);
    }
}
