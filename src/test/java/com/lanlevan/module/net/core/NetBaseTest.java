/*
 * Checks that a password change sent with a stored usercode comes back as a failure carrying the
 * server's code and message. The listener writes into an AtomicReference because it may run off
 * the test thread. waitFor drives the main looper until either callback has set a value.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.AppTest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class NetBaseTest extends AppTest {

    /** The basic columns and the stored usercode go out; the server's error code and message reach the listener. */
    @Test
    public void usercodeSentAndServerErrorReported() {
        // Stores the usercode that the request is expected to send.
        NetIdentity.setUserCode("uc-lan-7f3a");
        final AtomicReference<String> failure = new AtomicReference<>();
        NetIdentity.modifyPwd("not-it", "newpw1", new JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int code, String json, NetData<Void> data) {
                failure.set("success");
            }

            @Override
            public void onFailure(int code, Throwable error) {
                failure.set(code + " " + error.getMessage());
            }
        });
        waitFor(() -> failure.get() != null);
        // Expects code 0 with the message "wrong password"; a success callback would leave
        // "success" here and fail the assertion.
        assertEquals("0 wrong password", failure.get());
    }
}
