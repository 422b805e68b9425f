package com.jalrorio.s8.otokiti.naroud2.entity;

/**
 * ダウンロードタスクの実行結果
 */
public class NarouDTaskResult {
    private Boolean rtn;
    private Exception error;

    /**
     * @return rtn
     */
    public Boolean isRtn() {
        return rtn;
    }
    /**
     * @param rtn セットする rtn
     */
    public void setRtn(Boolean rtn) {
        this.rtn = rtn;
    }
    /**
     * @return error
     */
    public Exception getError() {
        return error;
    }
    /**
     * @param error セットする error
     */
    public void setError(Exception error) {
        this.error = error;
    }
}
