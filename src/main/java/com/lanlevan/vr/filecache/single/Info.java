/*
 * Request to download one URL. insertAndStart copies it into a new database row when the URL has
 * none.
 */
package com.lanlevan.vr.filecache.single;

public class Info {

    String url;
    /**
     * Directory only; the manager joins it with name to form the saved file path.
     */
    String savePath;
    String name;
    /**
     * Copied unchanged into the new row's identity id.
     */
    long identityId;

    public Info(String url,String savePath, String name,long identityId) {
        this.url = url;
        this.savePath = savePath;
        this.name = name;
        this.identityId = identityId;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(long identityId) {
        this.identityId = identityId;
    }

}
