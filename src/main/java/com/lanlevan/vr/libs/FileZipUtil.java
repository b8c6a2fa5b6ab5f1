package com.lanlevan.vr.libs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileZipUtil {

    /**
     * 解压 xxx.zip 到同目录下的 xxx/ 文件夹
     */
    public static boolean unZipFile(String zipPath) {
        // "/a/b.zip" gives "/a/b"; a last path part without a dot, as in "/a/b", gives
        // "/a/b_unzip".
        int dot = zipPath.lastIndexOf('.');
        File destDir = new File(dot > zipPath.lastIndexOf('/') ? zipPath.substring(0, dot) : zipPath + "_unzip");
        ZipInputStream zin = null;
        try {
            // The trailing separator stops a sibling such as "/a/bx" from passing the prefix check
            // for "/a/b".
            String destPath = destDir.getCanonicalPath() + File.separator;
            zin = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // 不允许解压到目标目录之外
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    // Stops at the first such entry; entries already extracted stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list files without entries for their
                // folders.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // Reads only the current entry's data and returns -1 at its end.
                    while ((len = zin.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            // Any read or write error gives false and leaves partial output.
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
