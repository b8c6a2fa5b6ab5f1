/*
 * Builds and sends the GET request for one page of works from one of several sources (a user's
 * uploads, liked works, keyword search, a subject, related works or a channel). The page is
 * reported along with a WorkListRequestContextInfo that carries the paging position for the next
 * call. requestWorkList maps the source type to an action and its columns, then attaches one of
 * two adapters. Liked works arrive wrapped in entries with their own id, so
 * JsonToLikeWorksDataListenerImpl unwraps them and builds the next context from the last entry's
 * id. Every other source goes through JsonToCommonWorksDataListenerImpl, which leaves the data as
 * received and derives the next context with WorkListRequestContextInfo.buildByLastContextInfo.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.bean.WorkListOrderType;
import com.lanlevan.vr.data.bean.WorkListRequestContextInfo;
import com.lanlevan.vr.data.bean.WorkListRequestSourceType;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;

import java.util.ArrayList;

public class NetWorkList extends NetBase {

    /**
     * pagesize for the sources paged by lastid; channel requests send 21 instead, and subject and
     * related requests send no page size.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    private static final String COLUMN_PAGESIZE = "pagesize";
    private static final String COLUMN_PAGEINDEX = "pageindex";
    private static final String COLUMN_KEYWORD = "keyword";
    private static final String COLUMN_LASTID = "lastid";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_ORDER = "order";
    private static final String COLUMN_CHANNELID = "channelid";
    private static final String COLUMN_DOMAINNAME = "domainname";

    private static final String ACTION_NAME_GET_COLLECTION_BY_CHANNEL = "get_collection_by_channel";
    private static final String ACTION_NAME_GET_LIKE = "get_like";
    private static final String ACTION_NAME_GET_SUBJECT_COLLECTION = "get_subject_collection";
    private static final String ACTION_NAME_GET_RELATED_COLLECTION = "get_related_collection";
    private static final String ACTION_NAME_GET_USER_ALL_COLLECTION = "get_user_all_collection";
    private static final String ACTION_NAME_SEARCH_COLLECTION = "search_collection";

    /**
     * requestContextInfo is the value to pass back into requestWorkList for the following page;
     * the liked-works adapter gives null when there are no entries.
     */
    public interface JsonToWorksDataListener {
        public void onSuccess(int statueCode, String content, NetData<WorkInfo> data, WorkListRequestContextInfo requestContextInfo);

        public void onFailure(int statueCode, Throwable error);
    }

    /**
     * Keeps the source and the context the request was built from, so the next context can be
     * derived from both once the page arrives.
     */
    private static class JsonToCommonWorksDataListenerImpl extends JsonToDataListener<WorkInfo> {

        private JsonToWorksDataListener mListener;
        private WorkListSourceInfo mWorkListSourceInfo;
        private WorkListRequestContextInfo mRequestContextInfo;

        public JsonToCommonWorksDataListenerImpl(JsonToWorksDataListener listener, WorkListSourceInfo workListSourceInfo,
                                                 WorkListRequestContextInfo requestContextInfo) {
            mListener = listener;
            mWorkListSourceInfo = workListSourceInfo;
            mRequestContextInfo = requestContextInfo;
        }

        @Override
        public void onSuccess(int statueCode, String content, NetData<WorkInfo> data) {
            if (mListener != null) {

                // The next context is only built when a listener is present; with no listener the
                // response is dropped.
                WorkListRequestContextInfo requestContextInfo = WorkListRequestContextInfo.buildByLastContextInfo(mWorkListSourceInfo.getSourceType(),
                        mRequestContextInfo, data.getData());
                mListener.onSuccess(statueCode, content, data, requestContextInfo);
            }
        }

        @Override
        public void onFailure(int statueCode, Throwable error) {
            super.onFailure(statueCode, error);

            if (mListener != null) {
                mListener.onFailure(statueCode, error);
            }
        }
    }

    /**
     * One liked-works entry: the like entry's own id, used as the cursor, with the work under
     * collection.
     */
    private static class LikeWorkInfo {

        private long id;

        private WorkInfo collection;

        public long getId() {
            return id;
        }

        public WorkInfo getCollection() {
            return collection;
        }

    }

    private static class JsonToLikeWorksDataListenerImpl extends JsonToDataListener<LikeWorkInfo> {

        private JsonToWorksDataListener mListener;
        private WorkListSourceInfo mWorkListSourceInfo;

        public JsonToLikeWorksDataListenerImpl(JsonToWorksDataListener listener, WorkListSourceInfo workListSourceInfo) {
            mListener = listener;
            mWorkListSourceInfo = workListSourceInfo;
        }

        @Override
        public void onSuccess(int statueCode, String content, NetData<LikeWorkInfo> data) {
            // A fresh NetData is needed because the element type changes from LikeWorkInfo to
            // WorkInfo; only code and message are copied.
            NetWorkList.NetData<WorkInfo> destData = new NetWorkList.NetData<WorkInfo>();
            destData.setCode(data.getCode());
            destData.setMsg(data.getMsg());

            ArrayList<LikeWorkInfo> srcWorkInfos = data.getData();

            WorkListRequestContextInfo requestContextInfo = null;
            // If the response has no list, destData keeps no data and the context stays null.
            if (srcWorkInfos != null) {
                ArrayList<WorkInfo> workInfos = new ArrayList<WorkInfo>();

                int count = srcWorkInfos.size();

                for (int i = 0; i < count; i++) {
                    workInfos.add(srcWorkInfos.get(i).getCollection());
                }

                destData.setData(workInfos);

                // Example: entries with ids 90, 75, 62 give a context whose string is "62", which
                // requestWorkList later sends as lastid. An empty page leaves the context null, so
                // a later call sends lastid "0", the first-page value.
                if (count > 0) {
                    requestContextInfo = new WorkListRequestContextInfo(mWorkListSourceInfo.getSourceType(), String.valueOf(
                            srcWorkInfos.get(count - 1).getId()));
                }
            }

            if (mListener != null) {
                mListener.onSuccess(statueCode, content, destData, requestContextInfo);
            }
        }

        @Override
        public void onFailure(int statueCode, Throwable error) {
            super.onFailure(statueCode, error);

            if (mListener != null) {
                mListener.onFailure(statueCode, error);
            }
        }
    }

    /**
     * A null requestContextInfo asks for the first page. A null sourceInfo or source type throws
     * NullPointerException. A type not matched by the switch leaves param null, so nothing is sent
     * and the listener is never called.
     */
    public static void requestWorkList(WorkListSourceInfo sourceInfo, WorkListRequestContextInfo requestContextInfo, JsonToWorksDataListener listener) {

        NetParam param = null;
        switch (sourceInfo.getSourceType()) {
            case UserWorks:
                // For user works, sourceSubType is sent as the domain name and the context string
                // as lastid.
                param = new NetParam().action(ACTION_NAME_GET_USER_ALL_COLLECTION).column(COLUMN_DOMAINNAME, sourceInfo.getSourceSubType())
                        .column(COLUMN_LASTID, requestContextInfo == null ? "0" : requestContextInfo.getContext()).column(COLUMN_PAGESIZE,
                                DEFAULT_PAGE_SIZE);
                break;
            case LikeWorks:
                param = new NetParam().action(ACTION_NAME_GET_LIKE).column(COLUMN_LASTID, requestContextInfo == null ? "0" : requestContextInfo.getContext())
                        .column(COLUMN_PAGESIZE, DEFAULT_PAGE_SIZE);
                break;
            case SearchKeyword:
                // For search, sourceSubType is the keyword.
                param = new NetParam().action(ACTION_NAME_SEARCH_COLLECTION).column(COLUMN_KEYWORD, sourceInfo.getSourceSubType()).column(
                        COLUMN_LASTID, requestContextInfo == null ? "0" : requestContextInfo.getContext()).column(COLUMN_PAGESIZE, DEFAULT_PAGE_SIZE);
                break;
            case SubWorks:
                // Subject and related lists are requested by id alone, with no paging columns;
                // their next context comes only from buildByLastContextInfo.
                param = new NetParam().action(ACTION_NAME_GET_SUBJECT_COLLECTION).column(COLUMN_ID, sourceInfo.getSourceSubType());
                break;
            case RelativeRecommendWorks:
                param = new NetParam().action(ACTION_NAME_GET_RELATED_COLLECTION).column(COLUMN_ID, sourceInfo.getSourceSubType());
                break;
            case Channel:
                // Channel paging keeps a page index in the context string instead of a last id;
                // Integer.valueOf throws NumberFormatException if that string is not a number.
                int pageIndex = requestContextInfo != null ? Integer.valueOf(requestContextInfo.getContext()) : 0;

                // Throws ClassCastException if a Channel source's sub-type object is not a
                // WorkListSourceInfoSubTypeChannel.
                WorkListSourceInfo.WorkListSourceInfoSubTypeChannel subTypeChannel = (WorkListSourceInfo.WorkListSourceInfoSubTypeChannel) sourceInfo.getSourceSubTypeObject();

                // The requested page number is one above the stored index: no context gives
                // pageindex 1, and a context of "2" gives pageindex 3.
                param = new NetParam().action(ACTION_NAME_GET_COLLECTION_BY_CHANNEL).column(COLUMN_CHANNELID, subTypeChannel.getChannelId())
                        .column(COLUMN_PAGESIZE, 21).column(COLUMN_PAGEINDEX, pageIndex + 1).column(COLUMN_ORDER,
                                getOrderParamValueByType(subTypeChannel.getOrderType()));
                break;
        }

        if (param != null) {
            // Only LikeWorks uses the unwrapping adapter; it gets no old context because its next
            // context comes from the last entry's id.
            if (sourceInfo.getSourceType() == WorkListRequestSourceType.LikeWorks) {
                execute(Method.GET, param, new JsonToLikeWorksDataListenerImpl(listener, sourceInfo));
            } else {
                execute(Method.GET, param, new JsonToCommonWorksDataListenerImpl(listener, sourceInfo, requestContextInfo));
            }
        }
    }

    /**
     * Maps the order type to the order column value: Recommend gives "recommend", Hot gives "hot",
     * and every other value gives "uploadtime". A null orderType throws NullPointerException from
     * the switch.
     */
    private static String getOrderParamValueByType(WorkListOrderType orderType) {
        String result = null;
        switch (orderType) {
            case Recommend:
                result = "recommend";
                break;
            case Hot:
                result = "hot";
                break;
            default:
                result = "uploadtime";
                break;
        }

        return result;
    }

}
