/*
 * Pairs a page URL to fetch with the path its content is to be saved to. Both start as null unless
 * given, and the one-argument constructor sets only the URL.
 */
package com.jalrorio.s8.otokiti.naroud2.entity;

import java.nio.file.Path;

public class DownloadFileBean {
    /**
     * Stored exactly as given; no format check is made here or in the setter.
     */
    private String downloadPageUrl;
    private Path saveFilePath;

    /**
     * コンストラクタ
     */
    public DownloadFileBean() {
        super();
    }
    /**
     * コンストラクタ
     */
    public DownloadFileBean(String downloadPageUrl) {
        super();
        this.downloadPageUrl = downloadPageUrl;
    }
    /**
     * @return downloadPageUrl
     */
    public String getDownloadPageUrl() {
        return downloadPageUrl;
    }
    /**
     * @param downloadPageUrl セットする downloadPageUrl
     */
    public void setDownloadPageUrl(String downloadPageUrl) {
        this.downloadPageUrl = downloadPageUrl;
    }
    /**
     * @return saveFilePath
     */
    public Path getSaveFilePath() {
        return saveFilePath;
    }
    /**
     * @param saveFilePath セットする saveFilePath
     */
    public void setSaveFilePath(Path saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
