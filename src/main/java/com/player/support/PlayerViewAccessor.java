/*
 * Lets the tween engine read and write GLPlayerView camera values by tween type. getValues fills
 * the array and returns how many slots it used, and setValues writes those same slots back. For
 * types other than 4, 6, 7, 8 and 9, getValues reports zero values and setValues changes nothing.
 */
package com.player.support;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.player.panoplayer.GLPlayerView;

/**
 * Tween values of the player camera. Types: 4 = camera x, pitch, yaw, fovy; 6 = the same plus
 * projection near; 7 = camera x, y; 8 = pitch; 9 = yaw (angles in radians).
 */
public class PlayerViewAccessor implements TweenAccessor<GLPlayerView> {

    static {
        // type 6 drives five values at once
        Tween.setCombinedAttributesLimit(5);
    }

    @Override
    public int getValues(GLPlayerView view, int tweenType, float[] values) {
        switch (tweenType) {
            case 4:
            // Type 6 reads the same first four slots as type 4 and adds projection near in slot 4,
            // for five values in all.
            case 6:
                values[0] = view.getCameraX();
                values[1] = view.getPitch();
                values[2] = view.getYaw();
                values[3] = view.getFovy();
                if (tweenType == 4) {
                    return 4;
                }
                values[4] = view.getProjectionNear();
                return 5;
            case 7:
                values[0] = view.getCameraX();
                values[1] = view.getCameraY();
                return 2;
            case 8:
                values[0] = view.getPitch();
                return 1;
            case 9:
                values[0] = view.getYaw();
                return 1;
        }
        // An unknown type reports zero combined values.
        return 0;
    }

    @Override
    public void setValues(GLPlayerView view, int tweenType, float[] values) {
        switch (tweenType) {
            // There is no break here: type 6 sets near first and then falls into type 4 to set the
            // other four values.
            case 6:
                view.setProjectionNear(values[4]);
            case 4:
                view.setCameraX(values[0]);
                view.setPitch(values[1]);
                view.setYaw(values[2]);
                view.setFovy(values[3]);
                break;
            case 7:
                view.setCameraX(values[0]);
                view.setCameraY(values[1]);
                break;
            case 8:
                view.setPitch(values[0]);
                break;
            case 9:
                view.setYaw(values[0]);
                break;
        }
    }
}
