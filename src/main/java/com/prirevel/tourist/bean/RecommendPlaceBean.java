/*
 * Recommended spot list response: status and ret_msg plus a data list whose entries have id,
 * title, content and image URL. CollectListBean extends it unchanged, so collected spots parse
 * into exactly the same shape.
 */
package com.prirevel.tourist.bean;

import java.util.List;

/**
 * 精品推荐景点列表
 */
public class RecommendPlaceBean extends CommonBean {

    /**
     * Unlike the home data, the entries sit directly under data rather than inside a wrapper
     * object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;
        private String img_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
