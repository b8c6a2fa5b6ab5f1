package com.lanlevan.vr.application.report;

import com.lanlevan.vr.application.net.NetBase;

/**
 * Tells the server a picture was shared, so it can count the share; the answer is not used.
 */
public class PictureShareReporter {
    private static final String ACTION_SET_SHARE = "set_share";

    public static void reportShare(String pictureid) {
        NetBase.NetParam param = new NetBase.NetParam().action(ACTION_SET_SHARE).column("id", pictureid);
        // The empty listener means both the answer and any failure are ignored. The picture id
        // goes in the "id" column.
        NetBase.execute(NetBase.Method.POST, param, new NetBase.JsonToDataListener<Object>() {
            @Override
            public void onSuccess(int code, String message, NetBase.NetData<Object> data) {
            }
        });
    }
}
