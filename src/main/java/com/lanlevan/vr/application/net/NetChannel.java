/*
 * Requests the home page channel classifications with a bare GET that carries only the action and
 * the common device columns.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.ChannelClassify;

/**
 * Gets the channel under the home page
 */
public class NetChannel extends NetBase {
    private static final String ACTION_NAME = "get_home_channels";

    public static void requestChannel(JsonToDataListener<ChannelClassify> listener) {
        NetParam param = new NetParam().action(ACTION_NAME);
        execute(Method.GET, param, listener);
    }

}
