/*
 * Adds value-style getter and setter pairs over the JavaFX properties inherited from
 * DownloadConfigProperty. Callers can then read and write the settings form by value while the
 * properties stay bound to the screen controls. Each accessor goes straight to its matching
 * property. A set here therefore shows up in any control bound to that property, and an edit in
 * the control is seen by the next get.
 */
package com.jalrorio.s8.otokiti.naroud2.entity;

/**
 * コンフィグバインド用
 */
public class DownloadConfigBean extends DownloadConfigProperty{

    public String getDownloadArea() {
        return downloadAreaProperty().get();
    }
    public void setDownloadArea(String downloadArea) {
        downloadAreaProperty().set(downloadArea);
    }

    public CustomListElement getCode() {
        return codeProperty().get();
    }
    public void setCode(CustomListElement code) {
        codeProperty().set(code);
    }
    public CustomListElement getKaigyo() {
        return kaigyoProperty().get();
    }
    public void setKaigyo(CustomListElement kaigyo) {
        kaigyoProperty().set(kaigyo);
    }
    /**
     * Returns the boxed value of an ObjectProperty, which is null until something sets it. The
     * presenter passes these values on to primitive boolean setters.
     */
    public Boolean isSolid() {
        return solidProperty().get();
    }
    public void setSolid(Boolean solid) {
        solidProperty().set(solid);
    }
    public Boolean isAddPrefix() {
        return addPrefixProperty().get();
    }
    public void setAddPrefix(Boolean addPrefix) {
        addPrefixProperty().set(addPrefix);
    }
    public Boolean isAddSuffix() {
        return addSuffixProperty().get();
    }
    public void setAddSuffix(Boolean addSuffix) {
        addSuffixProperty().set(addSuffix);
    }
    public String getProxyHost() {
        return proxyHostProperty().get();
    }
    public void setProxyHost(String proxyHost) {
        proxyHostProperty().set(proxyHost);
    }
    public String getProxyPort() {
        return proxyPortProperty().get();
    }
    public void setProxyPort(String proxyPort) {
        proxyPortProperty().set(proxyPort);
    }
    public String getUserName() {
        return userNameProperty().get();
    }
    public void setUserName(String userName) {
        userNameProperty().set(userName);
    }
    public String getPassword() {
        return passwordProperty().get();
    }
    public void setPassword(String password) {
        passwordProperty().set(password);
    }
}
