/*
 * Base for response beans carrying a status code and ret_msg text. Callers treat status 0 as
 * success and show ret_msg otherwise.
 */
package com.prirevel.tourist.bean;

/**
 * 通用返回结果
 */
public class CommonBean {

    private int status;
    private String ret_msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }
}
