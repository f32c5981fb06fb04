/*
 * Subject list response: status and ret_msg plus entries with a title, a picture URL and a jump
 * link. SubjectListAdapter reads the list's size and each entry's title and image. The field is
 * named list, not data as in the other list responses.
 */
package com.prirevel.tourist.bean;

import java.util.List;

/**
 * 旅游专题列表
 */
public class SubjectListBean extends CommonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String title;
        private String img_url;
        private String jump_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
