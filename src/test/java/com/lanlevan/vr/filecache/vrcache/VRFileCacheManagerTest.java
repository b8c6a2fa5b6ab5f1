/*
 * Downloads work 104 through WorkDownloadService while a registered listener records each success
 * or failure as a string. After the first event the listener is removed, and the state and the
 * downloaded XML file are checked. The work is then removed, and both the record and the file must
 * be gone.
 */
package com.lanlevan.vr.filecache.vrcache;

import com.google.gson.Gson;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.service.WorkDownloadService;

import org.junit.Test;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VRFileCacheManagerTest extends AppTest {

    /** A work's download asks the server for its files, fetches them all, and its record goes to downloaded, then away on removal. */
    @Test
    public void downloadRecordMovesThroughItsStates() {
        long id = 104;
        // Clears anything left from an earlier run, so the state check below starts from
        // Undownloaded.
        WorkDownloadService.removeWork(id, null);
        final List<String> events = new ArrayList<>();
        // onProgress and onCancel do nothing, so only final outcomes land in events.
        FileCacheListener listener = new FileCacheListener() {
            @Override
            public void onProgress(long downId, int progress) {
            }

            @Override
            public void onSuccess(long downId) {
                events.add("success " + downId);
            }

            @Override
            public void onFailure(long downId) {
                events.add("failure " + downId);
            }

            @Override
            public void onCancel(long downId) {
            }
        };
        WorkDownloadService.registerWorkDownloadListener(true, listener);
        assertEquals(DownloadState.Undownloaded, WorkDownloadService.getWorkDownloadState(id));
        // The WorkInfo holds only the id parsed by Gson, and its other fields keep their defaults.
        assertTrue(WorkDownloadService.startDownloadWork(new Gson().fromJson("{\"id\":" + id + "}", WorkInfo.class)));
        // Waits for the first event of either kind, and the assert below tells them apart: for
        // example, "failure 104" would fail there.
        waitFor(() -> !events.isEmpty());
        WorkDownloadService.registerWorkDownloadListener(false, listener);
        assertEquals("success " + id, events.get(0));
        assertEquals(DownloadState.Downloaded, WorkDownloadService.getWorkDownloadState(id));
        // The service returns a URI string, hence URI.create and File(URI). A plain path would be
        // rejected by File(URI) as not absolute.
        File xml = new File(URI.create(WorkDownloadService.getWorkDownloadedXmlPath(id)));
        assertTrue(xml.length() > 0);

        WorkDownloadService.removeWork(id, null);
        assertEquals(DownloadState.Undownloaded, WorkDownloadService.getWorkDownloadState(id));
        assertTrue(!xml.exists());
    }
}
