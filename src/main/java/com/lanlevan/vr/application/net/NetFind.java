/*
 * Builds paged list requests on the NetBase from the module library, not the one in this package,
 * so its NetParam and listener types come from there too. Each method sets an action and its page
 * columns, then passes them with the listener to that base's get.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.vr.data.bean.DataFind;
import com.lanlevan.vr.data.bean.DataHelp;

/**
 * 获取作品列表
 */
public class NetFind extends com.lanlevan.module.net.core.NetBase {
    public static final String ACTION_SAMPLE = "truam_2b_v1";
    /** 获取qm说明 */
    private static final String ACTION_HELP = "get_qm_help_list";
    /** 栏目ID */
    public static final String CHANNELID = "channelid";
    /** 第几页 */
    public static final String PAGEINDEX = "pageindex";
    /** 页宽度 */
    public static final String PAGESIZE = "pagesize";

    /**
     * 获取作品列表
     * @param channelid 栏目ID
     * @param pageindex 第几页
     * @param pageSize 页宽度
     * @param listener 监听器
     */
    public static void loadFindData(final int channelid, int pageindex, int pageSize, JsonToDataListener<DataFind> listener) {
        // The three ints go out as the channelid, pageindex and pagesize columns, so one channel's
        // list can be paged by index.
        NetParam param = new NetParam();
        param.action(ACTION_SAMPLE)
                .column(CHANNELID, channelid)
                .column(PAGEINDEX, pageindex)
                .column(PAGESIZE, pageSize);
        get(param, listener);
    }

    /**
     * 获取qm说明
     * @param pageindex 第几页
     * @param pageSize 页宽度
     * @param listener 监听器
     */
    public static void loadHelpData(int pageindex, int pageSize, JsonToDataListener<DataHelp> listener){
        // Same chain as loadFindData without the channel column, so help pages are not filtered by
        // channel.
        NetParam param = new NetParam();
        param.action(ACTION_HELP)
                .column(PAGEINDEX, pageindex)
                .column(PAGESIZE, pageSize);
        get(param, listener);
    }
}
