package com.lanlevan.vr.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import com.lanlevan.vr.application.OnlineConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * App folders (temp, user, cache, sub folders) under the app's own files dir, plus file helpers.
 * init must run first (App.onCreate).
 */
public class FileUtil {

    public enum PanoType {
        PIC, VIDEO
    }

    private static Context context;
    private static File rootDir;

    public static void init(Context ctx) {
        // Keeps the application context statically so no activity is held.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The external files dir is null when storage is unavailable; the internal files dir is
        // the fallback.
        rootDir = context.getExternalFilesDir(null);
        if (rootDir == null) {
            rootDir = context.getFilesDir();
        }
    }

    /** 子目录，不存在时创建 */
    public static File getSubDir(String name) {
        File dir = new File(rootDir, name);
        if (!dir.exists()) {
            // The File is returned even if mkdirs fails.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getTempFile() {
        return getSubDir("temp/");
    }

    public static File getUserFile() {
        return getSubDir("user/");
    }

    public static File getCacheDir() {
        return getSubDir("cache/");
    }

    public static String getAppDownLoadSavePath(String appName) {
        return new File(getSubDir("download/"), appName).getAbsolutePath();
    }

    /** 删除目录及其内容 */
    public static void removeDir(File dir) {
        // Children go first because delete removes only an empty directory; a plain file is
        // deleted directly.
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                removeDir(child);
            }
        }
        dir.delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False for a directory or a missing path.
        return file.isFile() && file.delete();
    }

    /** 清除缓存：本应用缓存目录和系统分配的缓存目录 */
    public static void removeCache() {
        // Only the contents are removed; the cache directories themselves stay. A null external
        // cache dir is skipped.
        for (File dir : cacheDirs()) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    removeDir(child);
                }
            }
        }
    }

    /** 缓存大小，已格式化，如 "1.20 MB" */
    public static String getCacheFileSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        // Needs the context from init.
        return Formatter.formatFileSize(context, size);
    }

    private static File[] cacheDirs() {
        // getCacheDir() creates the app's cache/ folder as a side effect; getExternalCacheDir can
        // be null, which sizeOf and removeCache treat as empty.
        return new File[]{getCacheDir(), context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 保存位图到 dir/fileName，失败返回null
     */
    public static File saveBitmap(Bitmap bitmap, String dir, Bitmap.CompressFormat format, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; PNG ignores it. When compress returns false, whatever was written stays
            // on disk but null is returned.
            return bitmap.compress(format, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * 为本地图片/视频生成播放器xml文件，返回其路径；写入失败返回null
     */
    public static String createLocalXml(PanoType type, String path) {
        String xml = OnlineConfigure.getInstance().getPanoPlayerXmlStr("file://" + path, 0,
                type == PanoType.VIDEO ? OnlineConfigure.MediaType.Video : OnlineConfigure.MediaType.Sphere);
        if (xml == null) {
            return null;
        }
        // Always the same name, so each call overwrites the previous xml.
        File file = new File(getTempFile(), "local.xml");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // UTF-8 is stated explicitly rather than left to the platform default.
            out.write(xml.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
