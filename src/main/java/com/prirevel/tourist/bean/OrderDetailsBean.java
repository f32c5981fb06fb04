/*
 * Holds a parsed order-detail reply: a status code, a message and one detail object with
 * addresses, phone, departure time, car and driver settings and fees. Every field is public and
 * also has a getter and setter whose names keep the snake_case field names. The nested class is
 * static, so detail objects are created on their own and attached with setList.
 */
package com.prirevel.tourist.bean;

public class OrderDetailsBean {

    /**
     * Despite its name, this holds a single detail object, not a collection, and it stays null
     * until set.
     */
    public OrderDetailsDataBean list;
    public int status;
    public String ret_msg;

    public OrderDetailsDataBean getList() {
        return list;
    }

    public void setList(OrderDetailsDataBean list) {
        this.list = list;
    }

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

    public static class OrderDetailsDataBean {

        public String start_addr;
        public int car_num;
        public String phone;
        /**
         * Stored as long, but two setters exist for it: an int overload and a long overload.
         */
        public long go_time;
        public int car_fee;
        public int is_driver;
        public String order_id;
        public int car_type;
        /**
         * These two amounts are float, while car_fee and driver_fee are int, so sums of them mix
         * whole and fractional values.
         */
        public float discount_fee;
        public float price;
        public String end_addr;
        public int driver_fee;
        public int order_type;

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public int getCar_num() {
            return car_num;
        }

        public void setCar_num(int car_num) {
            this.car_num = car_num;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Java picks this overload for an int argument and widens the value into the long field; a
         * long argument picks setGo_time(long) below, so values beyond the int range must be
         * passed as long.
         */
        public void setGo_time(int go_time) {
            this.go_time = go_time;
        }

        public int getCar_fee() {
            return car_fee;
        }

        public void setCar_fee(int car_fee) {
            this.car_fee = car_fee;
        }

        public int getIs_driver() {
            return is_driver;
        }

        public void setIs_driver(int is_driver) {
            this.is_driver = is_driver;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        public float getDiscount_fee() {
            return discount_fee;
        }

        public void setDiscount_fee(float discount_fee) {
            this.discount_fee = discount_fee;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public int getDriver_fee() {
            return driver_fee;
        }

        public void setDriver_fee(int driver_fee) {
            this.driver_fee = driver_fee;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public long getGo_time() {
            return go_time;
        }

        public void setGo_time(long go_time) {
            this.go_time = go_time;
        }

    }
}
