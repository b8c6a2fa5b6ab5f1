/*
 * Reads a raw resource fully into memory in 4 KB chunks and decodes it as UTF-8. On any exception
 * it prints the stack trace and returns null.
 */
package com.player.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RawResourceUtil {

    /**
     * The raw resource as UTF-8 text, or null if it cannot be read.
     */
    public static String readString(Context context, int resId) {
        try {
            InputStream in = context.getResources().openRawResource(resId);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Decoding only after every byte is read keeps a multi-byte character intact when
                // a chunk boundary splits it.
                return out.toString("UTF-8");
            } finally {
                // Runs on both success and failure, so the stream is closed before the result or
                // the null is returned.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
