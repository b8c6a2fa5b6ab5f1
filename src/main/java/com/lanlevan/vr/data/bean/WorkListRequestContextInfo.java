/*
 * Holds a source type and a string context marking where the next page of a work list starts, and
 * can save itself to JSON and be restored from it through GsonUtil.
 */
package com.lanlevan.vr.data.bean;

import com.lanlevan.vr.libs.GsonUtil;

import java.util.List;

/**
 * 用于构建 作品列表 请求的上下文信息
 */
public class WorkListRequestContextInfo {
    private String context;
    private WorkListRequestSourceType sourceType;

    /**
     * For Channel the context is a page number: no previous context yields "1", and "3" yields
     * "4"; a non-numeric previous context makes Integer.valueOf throw. For SearchKeyword and
     * UserWorks it is the id of the last work in workInfos, or null when the list is null or
     * empty. Every other source type returns null.
     */
    public static WorkListRequestContextInfo buildByLastContextInfo(WorkListRequestSourceType sourceType, WorkListRequestContextInfo lastContextInfo, List<WorkInfo> workInfos) {
        WorkListRequestContextInfo contextInfo = null;
        switch (sourceType) {
            case Channel: {
                int pageInt = 0; // 为 继续到第二页准备
                if (lastContextInfo != null) {
                    pageInt = Integer.valueOf(lastContextInfo.getContext());
                }
                int builtPage = ++pageInt;
                contextInfo = new WorkListRequestContextInfo(sourceType, String.valueOf(builtPage));
                break;
            }
            case SearchKeyword:
            case UserWorks:
                if (workInfos != null && workInfos.size() > 0) {
                    contextInfo = new WorkListRequestContextInfo(sourceType, String.valueOf(workInfos.get(workInfos.size() - 1).getId()));
                }
                break;
        }
        return contextInfo;
    }


    public WorkListRequestContextInfo(WorkListRequestSourceType sourceType, String context) {
        this.context = context;
        this.sourceType = sourceType;
    }

    public String getContext() {
        return context;
    }

    public WorkListRequestSourceType getSourceType() {
        return sourceType;
    }

    public String getSavedString() {
        return GsonUtil.getJsonString(this);
    }

    public static WorkListRequestContextInfo createFromSavedString(String savedString) {
        return GsonUtil.createFromJsonString(savedString, WorkListRequestContextInfo.class);
    }
}
