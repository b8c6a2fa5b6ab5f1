package com.lanlevan.vr.libs;

public class FilePathHelper {

    /** 保证路径以 "/" 结尾 */
    public static String getPathAppendBackslash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    /** dir 与 name 用一个 "/" 连接 */
    public static String makeFilePath(String dir, String name) {
        // One leading slash is dropped: ("a/", "/b") gives "a/b".
        String child = name.startsWith("/") ? name.substring(1) : name;
        return getPathAppendBackslash(dir) + child;
    }

    public static String makeFileNameByAppendFileExt(String path, String ext) {
        // ext has no dot: ("x", "mp4") gives "x.mp4".
        return path + "." + ext;
    }
}
