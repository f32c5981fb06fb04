/*
 * Holds a parsed order-list reply: a status code, a message and a list of order entries, each with
 * addresses, car count, order type, departure time, add time and order id. Fields are private and
 * reached only through the accessors, and toString prints the whole reply.
 */
package com.prirevel.tourist.bean;

import java.util.List;

public class OrderListBean {
    @Override
    public String toString() {
        // The list is printed with List.toString, and because OrderListDataBean has no toString of
        // its own, each entry shows as its class name and hash code.
        return "OrderListBean{" +
                "status=" + status +
                ", ret_msg='" + ret_msg + '\'' +
                ", list=" + list +
                '}';
    }

    private int status;
    private String ret_msg;
    private List<OrderListDataBean> list;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public void setList(List<OrderListDataBean> list) {
        this.list = list;
    }

    public int getStatus() {
        return status;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public List<OrderListDataBean> getList() {
        return list;
    }

    /**
     * Entries carry the same data as OrderListInfoBean plus addtime, under snake_case names.
     */
    public static class OrderListDataBean {

        private long addtime;
        private int car_num;
        private int order_type;
        private String start_addr;
        /**
         * Both time fields are long; the adapter's date formatting treats the matching value in
         * OrderListInfoBean as seconds.
         */
        private long go_time;
        private String end_addr;
        private String order_id;

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setCar_num(int car_num) {
            this.car_num = car_num;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public void setGo_time(long go_time) {
            this.go_time = go_time;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getCar_num() {
            return car_num;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public long getGo_time() {
            return go_time;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public String getOrder_id() {
            return order_id;
        }

        public int getOrder_type() {
            return order_type;
        }
    }

}
