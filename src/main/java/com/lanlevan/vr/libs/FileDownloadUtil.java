package com.lanlevan.vr.libs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtil {

    /**
     * 同步下载到 savePath（须在后台线程调用），失败时删除不完整的文件
     */
    public static boolean downloadFile(String url, String savePath) {
        File file = new File(savePath);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s between reads; a timeout ends in the IOException branch and
            // deletes the file.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 reply returns before the file is opened, but finally still deletes any
            // file already at savePath.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Set only after the whole body is written, so any earlier failure leaves ok false and
            // the partial file is deleted.
            ok = true;
        } catch (IOException e) {
            ok = false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (conn != null) conn.disconnect();
            // Runs after the streams are closed so nothing still holds the file.
            if (!ok) file.delete();
        }
        return ok;
    }
}
