/*
 * Calls the network layer against the test server twice: first it registers a fresh third-party
 * user, then it makes that user current and follows another user as it. Each call hands its answer
 * to a Result listener, and the test blocks in await until one of the callbacks has stored a
 * value.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.application.UserStatus;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class NetBaseTest extends AppTest {

    /** Answers the first data item, or the failure's message. */
    static class Result<T> extends NetBase.JsonToDataListener<T> {
        /**
         * Stays null until a callback fires, and await polls for exactly that, so a failure whose
         * message is null would leave await waiting.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(int code, String json, NetBase.NetData<T> data) {
            // Only the first item is kept, and an empty data list throws inside the callback.
            value.set(data.getData().get(0));
        }

        @Override
        public void onFailure(int code, Throwable error) {
            value.set(error.getMessage());
        }

        Object await() {
            waitFor(() -> value.get() != null);
            return value.get();
        }
    }

    /** thirdpart_callback goes out signed (the server checks the sign); the user it answers is then sent as usercode. */
    @Test
    public void signedRequestThenUsercode() {
        // The trailing {} makes an anonymous subclass, whose generic superclass keeps
        // MineDetailInfo readable at run time.
        Result<MineDetailInfo> register = new Result<MineDetailInfo>() {};
        // The nanoTime suffix gives every run a new third-party id, so no two runs send the same
        // one.
        NetUser.registerByThirdPart("Qiu", "", "qq", "qq-" + System.nanoTime(), "1", "hi", "", register);
        MineDetailInfo user = (MineDetailInfo) register.await();
        assertEquals("Qiu", user.getNickname());

        // setFollow takes no user argument, so it has to run after the user is set here.
        UserStatus.set(user);
        Result<NetUser.FollowResultData> follow = new Result<NetUser.FollowResultData>() {};
        NetUser.setFollow("lan", true, follow);
        assertEquals(true, ((NetUser.FollowResultData) follow.await()).is_follow());
    }
}
