/*
 * Describes where a work list comes from, as a source type plus a string sub type and, for
 * channels only, an extra serializable object. The constructor is private, so every instance comes
 * from one of the three factories, and each factory fixes what the sub type string holds. Being
 * Serializable, the whole object can be stored in a Bundle.
 */
package com.lanlevan.vr.data.bean;

import java.io.Serializable;

/**
 * 作品列表的来源: 来源类型及其子类型(用户域名、作品id或栏目)
 */
public class WorkListSourceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private WorkListRequestSourceType sourceType;
    private String sourceSubType;
    private Serializable sourceSubTypeObject;

    private WorkListSourceInfo(WorkListRequestSourceType sourceType, String sourceSubType, Serializable sourceSubTypeObject) {
        this.sourceType = sourceType;
        this.sourceSubType = sourceSubType;
        this.sourceSubTypeObject = sourceSubTypeObject;
    }

    /**
     * 栏目作品列表
     */
    public static WorkListSourceInfo buildForChannelSource(long channelId, WorkListOrderType orderType) {
        // The channel id appears twice: as a string in sourceSubType (channel 12 gives "12") and
        // inside the WorkListSourceInfoSubTypeChannel object together with the order type.
        return new WorkListSourceInfo(WorkListRequestSourceType.Channel, String.valueOf(channelId),
                new WorkListSourceInfoSubTypeChannel(channelId, orderType));
    }

    /**
     * 用户的作品列表
     * @param domainname 用户域名
     */
    public static WorkListSourceInfo buildForUserWorksSource(String domainname) {
        // There is no sub type object here; the domain name itself is the sub type, and a null
        // name stays null.
        return new WorkListSourceInfo(WorkListRequestSourceType.UserWorks, domainname, null);
    }

    /**
     * 作品的相关推荐
     */
    public static WorkListSourceInfo buildForRelativeRecommendWorksSource(long workId) {
        return new WorkListSourceInfo(WorkListRequestSourceType.RelativeRecommendWorks, String.valueOf(workId), null);
    }

    public WorkListRequestSourceType getSourceType() {
        return sourceType;
    }

    public String getSourceSubType() {
        return sourceSubType;
    }

    /**
     * Non-null only for the Channel source, where it is a WorkListSourceInfoSubTypeChannel holding
     * the channel id and order type.
     */
    public Object getSourceSubTypeObject() {
        return sourceSubTypeObject;
    }

    /**
     * 栏目来源的子类型: 栏目id和排序方式
     */
    public static class WorkListSourceInfoSubTypeChannel implements Serializable {
        private static final long serialVersionUID = 1L;

        private long channelId;
        private WorkListOrderType orderType;

        public WorkListSourceInfoSubTypeChannel(long channelId, WorkListOrderType orderType) {
            this.channelId = channelId;
            this.orderType = orderType;
        }

        public long getChannelId() {
            return channelId;
        }

        public WorkListOrderType getOrderType() {
            return orderType;
        }
    }
}
