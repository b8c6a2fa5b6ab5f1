/*
 * Saves a tour through PanoDataManager and finds it again in the full list by the id the save
 * returned. It then renames the listed copy and saves that, checking the id, the name, the kept
 * JSON and the list size.
 */
package com.lanlevan.vr.data.bean;

import com.lanlevan.vr.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PanoDataManagerTest extends AppTest {

    /**
     * Scans the whole list for the column id and returns null when no row matches, so a missing
     * row surfaces as a NullPointerException in the asserts.
     */
    private static PanoJson find(long columnId) {
        for (PanoJson p : PanoDataManager.get().getDataPanoList()) {
            if (p.getColumnId() == columnId) {
                return p;
            }
        }
        return null;
    }

    /** A saved tour is listed with its row id; saving it again under that id updates the row. */
    @Test
    public void savedTourListedAndUpdated() {
        PanoJson pano = new PanoJson();
        pano.setScenesName("lake");
        pano.setJsonStr("{\"scenes\":1}");
        long id = PanoDataManager.get().insertOrUpdateToDatabase(pano);
        int count = PanoDataManager.get().getDataPanoList().size();
        assertEquals("lake", find(id).getScenesName());

        PanoJson listed = find(id);
        listed.setScenesName("hill");
        // Saving the listed object, which already carries its row id, must return that same id.
        assertEquals(id, (long) PanoDataManager.get().insertOrUpdateToDatabase(listed));
        assertEquals("hill", find(id).getScenesName());
        assertEquals("{\"scenes\":1}", PanoDataManager.get().getPanoJsonByColumnId(id).getJsonStr());
        // An unchanged count shows the second save updated the row instead of adding one.
        assertEquals(count, PanoDataManager.get().getDataPanoList().size());
    }
}
