/*
 * Stores JSON strings in the offline cache under a type and a subtype, then reads back, overwrites
 * and deletes single entries. It checks that each operation touches only the key it was given.
 */
package com.lanlevan.vr.data.service;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.data.bean.OfflineInfoType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OfflineInfoDaoAgentTest extends AppTest {

    /** OFFLINE_INFO is read by type and subtype; saving again replaces that row only, deleting removes it only. */
    @Test
    public void queriedByTypeAndSubtype() {
        OfflineInfoType type = OfflineInfoType.ChannelWorkList;
        OfflineInfoDaoAgent.saveOfflineInfoJsonString(type, "13", "a");
        OfflineInfoDaoAgent.saveOfflineInfoJsonString(type, "14", "b");
        // Second save under subtype "13", so "c" must replace "a".
        OfflineInfoDaoAgent.saveOfflineInfoJsonString(type, "13", "c");
        assertEquals("c", OfflineInfoDaoAgent.getOfflineInfoJsonString(type, "13"));
        assertEquals("b", OfflineInfoDaoAgent.getOfflineInfoJsonString(type, "14"));
        // Same subtype with another type finds nothing, so the type is part of the key.
        assertNull(OfflineInfoDaoAgent.getOfflineInfoJsonString(OfflineInfoType.BannerAd, "13"));
        OfflineInfoDaoAgent.deleteOfflineInfo(type, "13");
        assertNull(OfflineInfoDaoAgent.getOfflineInfoJsonString(type, "13"));
        assertEquals("b", OfflineInfoDaoAgent.getOfflineInfoJsonString(type, "14"));
    }
}
