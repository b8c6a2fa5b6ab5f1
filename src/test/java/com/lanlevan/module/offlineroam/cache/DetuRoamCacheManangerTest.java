/*
 * Caches one tour end to end. init points the cache manager at a folder in the files dir, a
 * listener records success or failure, and startCache runs until one of them arrives. The stored
 * XML is then parsed back with Simple XML, and every scene's thumb, preview and image path must be
 * local and non-empty.
 */
package com.lanlevan.module.offlineroam.cache;

import android.app.Application;

import com.lanlevan.module.offlineroam.enitity.DetuVr;
import com.lanlevan.module.offlineroam.enitity.Scene;
import com.lanlevan.vr.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetuRoamCacheManangerTest extends AppTest {

    /** A tour fetched from the server is kept as a local XML whose images are local files. */
    @Test
    public void tourStoredAndServedFromDisk() throws Exception {
        long id = 102;
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "roam");
        DetuRoamCacheMananger.init(app, dir.getAbsolutePath());
        final List<String> events = new ArrayList<>();
        // Registered before startCache so that no event can be missed.
        DetuRoamCacheMananger.getInstance().registerRoamCacheListener(id, new RoamCacheListener() {
            @Override
            public void onProgress(long identityId, int progress) {
            }

            @Override
            public void onSuccess(long identityId) {
                events.add("success");
            }

            @Override
            public void onFailure(long identityId) {
                events.add("failure");
            }
        });
        DetuRoamCacheMananger.getInstance().startCache(id);
        waitFor(() -> !events.isEmpty());
        // Only the first event counts, since waitFor stops as soon as the list is non-empty.
        assertEquals("success", events.get(0));

        // Reads the cached copy rather than the server's, so the assertions check what was written
        // to disk.
        DetuVr local = new Persister().read(DetuVr.class, FileUtils.readXml(id));
        assertTrue(local.getScenes().getSceneList().size() > 0);
        for (Scene scene : local.getScenes().getSceneList()) {
            for (String path : new String[]{scene.getThumbUrl(), scene.getPreview().getUrl(), scene.getImage().getUrl()}) {
                // Each path must start with "/102/" here and resolve under dir; File.length is 0
                // for a missing file, so a positive length also proves the file exists.
                assertTrue(path, path.startsWith("/" + id + "/") && new File(dir, path).length() > 0);
            }
        }
    }
}
