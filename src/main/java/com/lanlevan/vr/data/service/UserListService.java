/*
 * Caches the first page of followed-user or follower lists as raw JSON in a static map, with one
 * entry per UserListSourceType. requestUserListFromNet fills an entry only for a refresh
 * (lastUserId 0) that returned users. It then passes a result type, the users and the last ID
 * supplied by the network layer to the listener. setUserListDirtyForCache clears an entry so
 * getUserListFromCache returns null for that type until the next refresh; UserService calls it
 * after a follow change.
 */
package com.lanlevan.vr.data.service;

import android.os.Handler;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUserList;
import com.lanlevan.vr.data.bean.UserInListDetailInfo;
import com.lanlevan.vr.data.bean.UserListSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户列表服务
 */
public class UserListService
{
    /**用户列表的JSON数据，key为类型枚举值*/
    private static Map<UserListSourceType, String> mapUserList = new HashMap<>();

    /**
     * 用户列表
     * @param userListSourceType 来源类型，已关注或粉丝
     */
    public static NetUserList.UserListResultData getUserListFromCache(UserListSourceType userListSourceType) {
        // A missing key and a key set to null by setUserListDirtyForCache both give null here.
        String jsonString = mapUserList.get(userListSourceType);
        if (jsonString == null) {
            return null;
        } else {
            return NetUserList.parseListFromJsonString(jsonString, userListSourceType);
        }
    }

    /**
     * 设置某类型的用户列表已无效
     * @param type 来源类型，已关注或粉丝
     */
    public static void setUserListDirtyForCache(UserListSourceType type) {
        // Putting null instead of removing the key has the same effect on getUserListFromCache.
        mapUserList.put(type, null);
    }

    /**
     * 从网络请求获取用户列表
     * @param userListSourceType 来源类型，已关注或粉丝
     * @param lastUserId 最后用户ID，0表示第一页
     */
    public static void requestUserListFromNet(final UserListSourceType userListSourceType, final long lastUserId,
                                       final UserListServiceListener listener) {
        final Handler uiHandler = new Handler();
        NetUserList.requestUserList(userListSourceType, lastUserId, new NetUserList.JsonToUserDetailInfosDataListener() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<UserInListDetailInfo> data, final long lastIdFromNet) {
                ArrayList<UserInListDetailInfo> userDetailInfos = data.getData();
                boolean isRefresh = (lastUserId == 0);
                RequestResultType requestResultType = RequestResultType.Success_Data_Changed;
                if (userDetailInfos != null && userDetailInfos.size() > 0){
                    if (isRefresh) { // 刷新数据需要缓存刚接收的数据
                        mapUserList.put(userListSourceType, s);
                    }
                } else if (data.isSuccessCode()) {
                    requestResultType = RequestResultType.Success_No_Data;
                } else {
                    requestResultType = RequestResultType.Failed;
                }
                if (listener != null) {
                    listener.OnResult(requestResultType, userDetailInfos, lastIdFromNet);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    // Failures report ID 0, the same value that requests the first page.
                    listener.OnResult(RequestResultType.Failed, null, 0);
                }
            }
        });
    }


    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 结果类型
     */
    public enum RequestResultType {
        Success_Data_Changed,
        Success_No_Data,
        Failed,
    }

    /**
     *  监听接口
     */
    public static interface UserListServiceListener {
        void OnResult(RequestResultType requestResultType, ArrayList<UserInListDetailInfo> userDetailInfos, long lastId);
    }

}
