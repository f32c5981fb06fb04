/*
 * Holds the data that OrdeListAdapter shows in one row.
 */
package com.prirevel.tourist.bean;

public class OrderListInfoBean {

    private int carNum;
    private String startAddr;
    private String endAddr;
    /**
     * Seconds, not milliseconds: the adapter multiplies it by 1000 before formatting.
     */
    private long goTime;
    private String orderId;
    /**
     * Values 1 to 4 each select a status image in the adapter; other values select no image.
     */
    private int orderType;

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public long getGoTime() {
        return goTime;
    }

    public void setGoTime(long goTime) {
        this.goTime = goTime;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
