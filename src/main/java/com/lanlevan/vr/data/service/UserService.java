/*
 * Wraps user-detail and follow requests and keeps fetched UserDetailInfo objects in an LRU cache
 * keyed by the user's duid. requestUserDetailInfoFromNet puts the first returned object into that
 * cache. requestSetFollow then updates the follow flag on the cached object in place and marks
 * UserListService's cached followed-user list as stale. Both requests report through small
 * listener interfaces, with success false and null data on failure or on an empty reply.
 */
package com.lanlevan.vr.data.service;

import android.util.LruCache;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.module.net.user.UserDetailInfo;
import com.lanlevan.vr.data.bean.UserListSourceType;

import java.util.ArrayList;

public class UserService
{
    // 事件常量字符串
    public static final String EVENT_TAG_FollowUser_From_UserHomePage = "FollowUser_From_UserHomePage";
    public static final String EVENT_TAG_UnFollowUser_From_UserHomePage = "UnFollowUser_From_UserHomePage";

    /**用户详细信息对象缓存*/
    private static LruCache<String, UserDetailInfo> cacheUserDetailInfos = new LruCache<>(100);


    /**
     * 获取缓存用户详细信息
     * @param user_duid 用户的duid
     */
    public static UserDetailInfo getUserDetailInfoFromCache(String user_duid) {
        // Returns null if the duid was never fetched or has been evicted; with LruCache's default
        // sizeOf each entry counts as 1, so at most 100 users are kept.
        return cacheUserDetailInfos.get(user_duid);
    }

    /**
     * 获取网络用户详细信息
     * @param user_duid 用户的duid
     */
    public static void requestUserDetailInfoFromNet(final String user_duid, final UserServiceUserDetailInfoListener listener) {
        NetUser.getUserInfo(user_duid, new NetBase.JsonToDataListener<UserDetailInfo>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<UserDetailInfo> data) {
                ArrayList<UserDetailInfo> userDetailInfos = data.getData();
                UserDetailInfo userDetailInfo = null;
                // Only the first element is used; an empty reply leaves the cache untouched and
                // reports success false.
                if (userDetailInfos != null && userDetailInfos.size() > 0) {
                    userDetailInfo = userDetailInfos.get(0);
                    cacheUserDetailInfos.put(user_duid, userDetailInfo);
                }
                if (listener != null) {
                    listener.OnResult(userDetailInfo != null, userDetailInfo);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(false, null);
                }
            }
        });
    }

    public static void requestSetFollow(final String user_duid,
                                        boolean setFollow,
                                        final UserServiceFollowListener listener) {
        NetUser.setFollow(user_duid, setFollow, new NetBase.JsonToDataListener<NetUser.FollowResultData>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<NetUser.FollowResultData> data) {
                ArrayList<NetUser.FollowResultData> followResultDatas = data.getData();
                // Boxed so the listener can receive null when the server sent no result.
                Boolean isFollow = null;
                NetUser.FollowResultData followResultData = null;
                if (followResultDatas != null && followResultDatas.size() > 0) {
                    followResultData = followResultDatas.get(0);
                    isFollow = followResultData.is_follow();
                    // Both follow and unfollow results reach here, so the cached detail and the
                    // followed-user list are refreshed either way; other list types are not
                    // touched.
                    updateCacheFollowStatus(user_duid, followResultData.is_follow()); // 更新缓存的是否关注
                    UserListService.setUserListDirtyForCache(UserListSourceType.MyFollow); // 关注状态有变化就把关注列表设为无效
                }
                if (listener != null) {
                    // Success depends only on whether a result object came back, not on whether
                    // the follow state now matches setFollow.
                    listener.OnResult(followResultData != null, isFollow);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(false, null);
                }
            }
        });
    }


    //--------------------------------------------------------------------------------------------------------------------------
    private static void updateCacheFollowStatus(String user_duid, boolean followStatus) {
        UserDetailInfo userDetailInfo = getUserDetailInfoFromCache(user_duid);
        if (userDetailInfo != null) {
            // Mutates the cached object itself, so anyone holding that same instance sees the new
            // status without another request; an uncached user is skipped.
            userDetailInfo.setIs_follow(followStatus);
        }
    }


    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 获取用户详细信息监听接口
     */
    public static interface UserServiceUserDetailInfoListener {
        void OnResult(boolean success, UserDetailInfo userDetailInfo);
    }

    /**
     * 关注监听接口
     */
    public static interface UserServiceFollowListener {
        void OnResult(boolean success, Boolean followStatus);
    }
}
