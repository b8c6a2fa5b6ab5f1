package com.lanlevan.vr.libs;

import java.io.File;
import java.util.Locale;

public class MediaUtils {

    /**
     * Names are lowercased before comparing, so entries must be lowercase and include the dot.
     */
    private static final String[] IMAGE_EXTS = {".jpg", ".jpeg", ".png", ".bmp", ".webp"};
    private static final String[] VIDEO_EXTS = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".flv", ".wmv", ".ts"};

    public static boolean isImageByName(String name) {
        return endsWithAny(name, IMAGE_EXTS);
    }

    public static boolean isVideoByName(String name) {
        return endsWithAny(name, VIDEO_EXTS);
    }

    /** 宽高已由调用方检查为2:1；这里确认是可读的非空图片文件 */
    public static boolean isPanoPic(File file) {
        // Nothing is decoded, so a damaged image with an image extension still passes.
        return file != null && file.isFile() && file.canRead() && file.length() > 0 && isImageByName(file.getName());
    }

    private static boolean endsWithAny(String name, String[] exts) {
        if (name == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language, e.g. Turkish dotted I.
        String lower = name.toLowerCase(Locale.US);
        for (String ext : exts) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
