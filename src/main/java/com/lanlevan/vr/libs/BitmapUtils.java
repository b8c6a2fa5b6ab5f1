package com.lanlevan.vr.libs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    /** 画廊图片：宽于屏幕时按屏宽等比缩小 */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // System display metrics give the screen width in pixels without needing an activity.
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        // Keeps the aspect ratio, e.g. 4000x2000 on a 1080-pixel-wide screen gives 1080x540; max
        // keeps a very flat image at least 1 pixel high.
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** 读取图片文件，不超过屏宽的两倍；无法读取返回null */
    public static Bitmap loadBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the size and decodes no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 2;
        int sample = 1;
        // Halves in powers of two, e.g. width 8000 with limit 2160 gives sample 4 (8000, 4000,
        // 2000). If the size can't be read, outWidth is -1, the loop ends at 1 and the second
        // decode returns null.
        while (opts.outWidth / sample > maxWidth) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }
}
