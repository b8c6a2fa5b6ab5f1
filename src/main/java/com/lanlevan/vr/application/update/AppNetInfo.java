/*
 * Maps the XML update description read with the Simple XML library, a "dict" root holding key,
 * string, string-en, md5, must and url elements, onto one object; AppUpdateInfo parses the cached
 * text into it, and the getters hand the version, both update notes, checksum, forced flag and
 * download address to callers.
 */
package com.lanlevan.vr.application.update;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * App联网检测到的一些信息
 */

@Root(name = "dict")
public class AppNetInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    @Element(name = "key")
    private String netVersion;//网络联网获取到的版本号

    @Element(name = "string")
    private String upDateInfo;//网络联网获取到的更新信息（中文）

    @Element(name = "string-en")
    private String updateInfo_en;//网路联网获取到的更新信息(英文)

    @Element(name = "md5")
    private String md5;//下载连接的md5值

    /**
     * Stored as the raw integer from the "must" element; getMustUpdate turns it into a boolean.
     */
    @Element(name = "must")
    private int mustUpdate;//是否必须要更新才能用 1:必须更新 0:不是必须更新

    @Element(name = "url")
    private String downloadUrl;//apk下载地址

    public String getNetVersion() {
        return netVersion;
    }

    public void setNetVersion(String netVersion) {
        this.netVersion = netVersion;
    }

    public String getUpDateInfo() {
        return upDateInfo;
    }

    public void setUpDateInfo(String upDateInfo) {
        this.upDateInfo = upDateInfo;
    }

    public String getUpdateInfo_en() {
        return updateInfo_en;
    }

    public void setUpdateInfo_en(String updateInfo_en) {
        this.updateInfo_en = updateInfo_en;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * True only when the value is exactly 1; 0, 2 or any other number reads as not required.
     */
    public boolean getMustUpdate() {
        return mustUpdate == 1;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
