/*
 * Detail response for one scenic spot: status and ret_msg plus a single data object. That object
 * holds id, title, image, body text, address, opening hours, ticket information and a collect
 * flag.
 */
package com.prirevel.tourist.bean;

/**
 * 景点详情
 */
public class PlaceDetailBean extends CommonBean {

    /**
     * Null until set, for example when the response carries no data object, so callers check it
     * before dereferencing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String except is_collect, which is an int and so reads 0 when never set.
     */
    public static class DataBean {

        private String id;
        private String title;
        private String img_url;
        private String content;
        private String address;
        private String open_time;
        private String ticket_mes;
        private int is_collect;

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

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getTicket_mes() {
            return ticket_mes;
        }

        public void setTicket_mes(String ticket_mes) {
            this.ticket_mes = ticket_mes;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }
    }
}
