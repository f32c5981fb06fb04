/*
 * Each entry gives a city, an area and an attr string. The getter hands back the stored list
 * itself, not a copy, so edits made through it change the bean.
 */
package com.prirevel.tourist.bean;

import java.util.List;

/**
 * 内置的景点地址列表
 */
public class AddressBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One address row; any field that is never set stays null.
     */
    public static class ListBean {

        private String city;
        private String area;
        private String attr;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }
    }
}
