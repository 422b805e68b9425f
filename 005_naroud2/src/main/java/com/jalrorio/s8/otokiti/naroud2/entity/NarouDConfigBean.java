/*
 * Plain, non-observable holder for the saved settings. The presenter fills it from the service's
 * loadConfig and passes it back to saveConfig and to the download task. Unlike the form bean,
 * choices are stored as their string keys and flags as primitive booleans, so flags never set read
 * as false. The presenter converts between the two forms when loading and saving.
 */
package com.jalrorio.s8.otokiti.naroud2.entity;

/**
 * コンフィグ
 */
public class NarouDConfigBean {
    /**
     * Has accessors, but the presenter never copies it to or from the form.
     */
    private String hankaku;
    private String code;
    private String kaigyo;
    private boolean solid;
    private boolean addPrefix;
    private boolean addSuffix;
    private String proxyHost;
    private String proxyPort;
    private String userName;
    /**
     * Holds the output of the service's encrypt. The presenter decrypts it before showing it and
     * before using it for proxy login.
     */
    private String password;

    public void setHankaku(String hankaku) {
        this.hankaku = hankaku;
    }
    public String getHankaku() {
        return hankaku;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getKaigyo() {
        return kaigyo;
    }
    public void setKaigyo(String kaigyo) {
        this.kaigyo = kaigyo;
    }
    public boolean isSolid() {
        return solid;
    }
    public void setSolid(boolean solid) {
        this.solid = solid;
    }
    public boolean isAddPrefix() {
        return addPrefix;
    }
    public void setAddPrefix(boolean addPrefix) {
        this.addPrefix = addPrefix;
    }
    public boolean isAddSuffix() {
        return addSuffix;
    }
    public void setAddSuffix(boolean addSuffix) {
        this.addSuffix = addSuffix;
    }
    public String getProxyHost() {
        return proxyHost;
    }
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }
    public String getProxyPort() {
        return proxyPort;
    }
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
}
