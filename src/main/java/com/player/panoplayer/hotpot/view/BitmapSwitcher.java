/*
 * Splits one bitmap holding two frames into a left and a right image and alternates between them.
 * The constructor derives both crop rectangles from a delimited string. Each getter crops lazily,
 * caches its result and records which frame it returned, so toggle() yields the other frame,
 * starting with the left one.
 */
package com.player.panoplayer.hotpot.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.player.util.DLog;

public class BitmapSwitcher {
    private static final String TAG = BitmapSwitcher.class.getSimpleName();
    private Bitmap bitmapSrc, bmpLeft, bmpRight;
    private Rect rectLeft, rectRight;
    /**
     * True after the left frame was returned, so the next toggle() returns the right one.
     */
    private boolean toggle = false;

    /**
     * addstr is "left|top|right|bottom" for the first frame; fewer than four fields or non-numbers
     * throw. When bitmap width equals bottom or right, the second frame is the region below; otherwise it
     * is the region to the right, extending to the bitmap edge.
     */
    public BitmapSwitcher(Bitmap bitmap, String addstr) {
        bitmapSrc = bitmap;
        String[] rectAttr = addstr.split("\\|");
        int left = Integer.parseInt(rectAttr[0]);
        int top = Integer.parseInt(rectAttr[1]);
        int right = Integer.parseInt(rectAttr[2]);
        int bottom = Integer.parseInt(rectAttr[3]);
        rectLeft = new Rect(left, top, right, bottom);
        // For example, a 200x100 bitmap with "0|0|100|100" gives a right frame of (100,0,200,100);
        // a 100x200 bitmap with the same string matches right == width and gives (0,100,100,200).
        if (bitmap.getWidth() == bottom || bitmap.getWidth() == right) {
            rectRight = new Rect(left, top + rectLeft.height(), bitmap.getWidth(), bitmap.getHeight());
        } else  {
            rectRight = new Rect(left + rectLeft.width(), top, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public Bitmap getSrcBitmap() {
        return bitmapSrc;
    }

    public Bitmap getLeftBitmap() {
        boolean isError = false;
        int x = rectLeft.left;
        int y = rectLeft.top;
        int h = rectLeft.height();
        int w = rectLeft.width();
        // A crop past the bitmap edge is only logged; the previously cached frame, or null, is
        // returned.
        if (x + w > bitmapSrc.getWidth() || y + h > bitmapSrc.getHeight()) {
            isError = true;
        }
        if (isError) {
            DLog.e(TAG, "Crop error : crop Size -->" + rectLeft.toString() +
                    " \n Bitmap size---> height :" +
                    bitmapSrc.getHeight() + " & width :" + bitmapSrc.getWidth());
        } else {
            if (bmpLeft == null) {
                // Created once, and later calls return the cached bitmap; an empty rectangle
                // leaves it null.
                if (w > 0 && h > 0) {
                    Matrix matrix = new Matrix();
                    // With the identity matrix, the region is copied at its original size.
                    bmpLeft = Bitmap.createBitmap(bitmapSrc, x, y, w, h, matrix, true);
                }
            }
        }
        toggle = true;
        return  bmpLeft;
    }

    public Bitmap getRightBitmap() {
        boolean isError = false;
        int x = rectRight.left;
        int y = rectRight.top;
        int h = rectRight.height();
        int w = rectRight.width();
        if (x + w > bitmapSrc.getWidth() || y + h > bitmapSrc.getHeight()) {
            isError = true;
        }
        if (isError) {
            DLog.e(TAG, "Crop error : crop Size -->" + rectRight.toString() +
                    " \n Bitmap size---> height :" +
                    bitmapSrc.getHeight() + " & width :" + bitmapSrc.getWidth());
        } else {
            // Follows the same caching and empty-rectangle rule as getLeftBitmap.
            if (w > 0 && h > 0 && bmpRight == null) {
                Matrix matrix = new Matrix();
                bmpRight = Bitmap.createBitmap(bitmapSrc, x, y, w, h, matrix, true);
            }
        }
        // Set even when the crop failed, so toggling keeps alternating.
        toggle = false;
        return  bmpRight;
    }

    public Bitmap toggle() {
        return toggle ? getRightBitmap() : getLeftBitmap();
    }
}
