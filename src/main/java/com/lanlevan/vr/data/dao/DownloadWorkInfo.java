package com.lanlevan.vr.data.dao;

/**
 * Entity row for DOWNLOAD_WORK_INFO: a downloaded work's id and its WorkInfo as JSON.
 */
public class DownloadWorkInfo {

    /**
     * Primary key. It is null until inserted, and insert then fills in the assigned row id.
     */
    private Long id;
    private String content;

    public DownloadWorkInfo() {
    }

    public DownloadWorkInfo(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
