package com.lanlevan.vr.ui.scanner;

import com.lanlevan.vr.application.OnlineConfigure;

/**
 * Reads the work id out of a scanned work link.
 */
public class QrResultParser {

    public static class QrResult {
        private final long id;

        QrResult(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * A work link with a readable id gives its result; any other text gives null.
     */
    public static QrResult parse(String text) {
        if (!OnlineConfigure.isDetuPanoUrl(text)) {
            return null;
        }
        long id = OnlineConfigure.getInstance().getDetuPanoUrlID(text);
        // An id of zero or below counts as unreadable and gives null, the same as non-link text.
        return id > 0 ? new QrResult(id) : null;
    }
}
