/*
 * Fetches pages of users, either popular users or the ones being followed, and hands them to a
 * caller's JsonToUserDetailInfosDataListener as a flat list of UserInListDetailInfo plus a lastId
 * cursor. requestUserList picks the action for the source type and sends a GET with lastid and a
 * fixed page size, attaching the listener adapter for that type. In each response every user sits
 * inside an entry with its own id (under user for popular users, author for follows). The adapter
 * copies code and message, unwraps the users and takes the last entry's id as the cursor.
 * parseListFromJsonString does the same unwrapping on a JSON string given outside a request.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.UserInListDetailInfo;
import com.lanlevan.vr.data.bean.UserListSourceType;

import java.util.ArrayList;

public class NetUserList extends NetBase {

    /**
     * Sent as pagesize on each request made by requestUserList.
     */
    public static final int DEFAULT_PAGE_SIZE = 30;
    private static final String ACTION_NAME_GET_PANO_POPULAR_USER = "get_pano_popular_user";
    private static final String ACTION_GET_FOLLOW = "get_follow";

    /**
     * Receives the unwrapped page; lastId is the id of the page's last entry, or 0 when the page
     * is empty or missing.
     */
    public interface JsonToUserDetailInfosDataListener {

        public void onSuccess(int statueCode, String content, NetData<UserInListDetailInfo> data, long lastId);

        public void onFailure(int statueCode, Throwable error);

    }

    /**
     * Shape of one popular-user entry in the response: its own id, used as the paging cursor, and
     * the user inside it.
     */
    private static class PopularUserDetailInfo {

        private long id;

        private UserInListDetailInfo user;

        public long getId() {
            return id;
        }

        public UserInListDetailInfo getUser() {
            return user;
        }
    }

    /**
     * Adapts a response of PopularUserDetailInfo entries for the caller's listener, so callers
     * only see UserInListDetailInfo items.
     */
    private static class JsonToPopularUsersDataListenerImpl extends JsonToDataListener<PopularUserDetailInfo> {

        private JsonToUserDetailInfosDataListener mListener;

        public JsonToPopularUsersDataListenerImpl(JsonToUserDetailInfosDataListener listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(int statueCode, String content, NetData<PopularUserDetailInfo> data) {

            // A new NetData is built because the element type changes; only code and message are
            // carried over from the original.
            NetData<UserInListDetailInfo> destData = new NetData<UserInListDetailInfo>();
            destData.setCode(data.getCode());
            destData.setMsg(data.getMsg());

            // Returns null when the response has no data list; that case is passed on as an
            // empty page.
            UserListResultData resultData = convertToUserListResultData(data.getData());
            if (resultData == null) resultData = new UserListResultData(new ArrayList<UserInListDetailInfo>(), 0);

            destData.setData(resultData.getUserInListDetailInfos());

            // A null listener is allowed; the response is then converted and dropped.
            if (mListener != null) {
                mListener.onSuccess(statueCode, content, destData, resultData.getLastId());
            }
        }

        @Override
        public void onFailure(int statueCode, Throwable error) {
            // Base failure handling runs first, then the caller's listener is told.
            super.onFailure(statueCode, error);

            if (mListener != null) {
                mListener.onFailure(statueCode, error);
            }
        }

        /**
         * Example: entries with ids 51, 48, 40 give their three users in the same order and lastId
         * 40. An empty list gives no users and lastId 0; null gives null. A null user inside an
         * entry is added as null.
         */
        public static UserListResultData convertToUserListResultData(ArrayList<PopularUserDetailInfo> srcInfos) {

            if (srcInfos == null) return null;

            ArrayList<UserInListDetailInfo> userInfos = new ArrayList<UserInListDetailInfo>();

            int count = srcInfos.size();

            for (int i = 0; i < count; i++) {
                userInfos.add(srcInfos.get(i).getUser());
            }

            long lastId = 0;

            if (count > 0) {
                lastId = srcInfos.get(count - 1).getId();
            }

            return new UserListResultData(userInfos, lastId);
        }
    }

    private static class FollowUserDetailInfo {

        private long id;

        private UserInListDetailInfo author;

        public long getId() {
            return id;
        }

        public UserInListDetailInfo getAuthor() {
            return author;
        }
    }

    /**
     * Same flow as the popular-user adapter, but each entry's user sits in its author field.
     */
    private static class JsonToFollowUsersDataListenerImpl extends JsonToDataListener<FollowUserDetailInfo> {

        private JsonToUserDetailInfosDataListener mListener;

        public JsonToFollowUsersDataListenerImpl(JsonToUserDetailInfosDataListener listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(int statueCode, String content, NetData<FollowUserDetailInfo> data) {

            NetData<UserInListDetailInfo> destData = new NetData<UserInListDetailInfo>();
            destData.setCode(data.getCode());
            destData.setMsg(data.getMsg());

            UserListResultData resultData = convertToUserListResultData(data.getData());
            // Missing data becomes an empty page with lastId 0, as in the popular-user adapter.
            if (resultData == null) resultData = new UserListResultData(new ArrayList<UserInListDetailInfo>(), 0);

            destData.setData(resultData.getUserInListDetailInfos());

            if (mListener != null) {
                mListener.onSuccess(statueCode, content, destData, resultData.getLastId());
            }
        }

        @Override
        public void onFailure(int statueCode, Throwable error) {
            super.onFailure(statueCode, error);

            if (mListener != null) {
                mListener.onFailure(statueCode, error);
            }
        }

        /**
         * Mirrors the popular-user conversion using getAuthor; lastId is the id of the last follow
         * entry, or 0 for an empty list.
         */
        public static UserListResultData convertToUserListResultData(ArrayList<FollowUserDetailInfo> srcInfos) {

            if (srcInfos == null) return null;

            ArrayList<UserInListDetailInfo> userInfos = new ArrayList<UserInListDetailInfo>();

            int count = srcInfos.size();

            for (int i = 0; i < count; i++) {
                userInfos.add(srcInfos.get(i).getAuthor());
            }

            long lastId = 0;

            if (count > 0) {
                lastId = srcInfos.get(count - 1).getId();
            }

            return new UserListResultData(userInfos, lastId);
        }
    }

    /**
     * Holds one unwrapped page: the users in response order and the cursor to send as lastid for
     * the next page.
     */
    public static class UserListResultData {
        private long mLastId;
        private ArrayList<UserInListDetailInfo> mUserInListDetailInfos;

        public UserListResultData(ArrayList<UserInListDetailInfo> userInListDetailInfos, long lastId) {
            mLastId = lastId;
            mUserInListDetailInfos = userInListDetailInfos;
        }

        public long getLastId() {
            return mLastId;
        }

        public ArrayList<UserInListDetailInfo> getUserInListDetailInfos() {
            return mUserInListDetailInfos;
        }
    }

    /**
     * Parses jsonString with the inherited parser into the entry type for the given source, then
     * unwraps it the same way as a live response. A source type not matched by the switch returns
     * null, as does a parsed list that is null; a null type throws NullPointerException from the
     * switch.
     */
    public static UserListResultData parseListFromJsonString(String jsonString, UserListSourceType type) {
        UserListResultData resultData = null;

        switch (type) {
            case MyFollow:
                resultData = JsonToFollowUsersDataListenerImpl.convertToUserListResultData(parseListFromJsonString(jsonString,
                        FollowUserDetailInfo.class));
                break;
            case PopularUser:
                resultData = JsonToPopularUsersDataListenerImpl.convertToUserListResultData(parseListFromJsonString(jsonString,
                        PopularUserDetailInfo.class));
                break;
        }

        return resultData;
    }

    /**
     * Sends a GET for one page after lastId. Only PopularUser and MyFollow are handled; for any
     * other source type nothing is sent and the listener is never called. Passing in the lastId
     * reported by the previous page's onSuccess continues the list.
     */
    public static void requestUserList(UserListSourceType listSourceType, long lastId, JsonToUserDetailInfosDataListener listener) {
        NetParam param;
        switch (listSourceType) {
            case PopularUser:
                param = new NetParam().action(ACTION_NAME_GET_PANO_POPULAR_USER).column("lastid", lastId)
                        .column("pagesize", DEFAULT_PAGE_SIZE);
                execute(Method.GET, param, new JsonToPopularUsersDataListenerImpl(listener));
                break;
            case MyFollow:
                param = new NetParam().action(ACTION_GET_FOLLOW).column("lastid", lastId)
                        .column("pagesize", DEFAULT_PAGE_SIZE);
                execute(Method.GET, param, new JsonToFollowUsersDataListenerImpl(listener));
                break;
        }
    }

}
