/*
 * Order returned after submission, made Parcelable so it can travel to the confirmation screen
 * inside an Intent or Bundle. The outer object writes status, ret_msg and then the nested data
 * through writeParcelable. The nested DataBean writes its eleven fields in a fixed order, and its
 * Parcel constructor reads them back in exactly that order.
 */
package com.prirevel.tourist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交订单后返回的订单信息，传给确认订单页
 */
public class OrderSureBean extends CommonBean implements Parcelable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public OrderSureBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote: the status int, the ret_msg string, then data.
     * Reordering either side shifts every later value.
     */
    protected OrderSureBean(Parcel in) {
        setStatus(in.readInt());
        setRet_msg(in.readString());
        // The nested class's loader is passed so the Parcel can build the DataBean through its
        // CREATOR. A data value written as null comes back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getStatus());
        dest.writeString(getRet_msg());
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; the framework looks up this static field by name to
     * rebuild instances.
     */
    public static final Creator<OrderSureBean> CREATOR = new Creator<OrderSureBean>() {
        @Override
        public OrderSureBean createFromParcel(Parcel in) {
            return new OrderSureBean(in);
        }

        @Override
        public OrderSureBean[] newArray(int size) {
            return new OrderSureBean[size];
        }
    };

    /**
     * Order details: the addresses and departure time are strings; car type, car count, is_driver
     * and the two fees are ints; discount and price are floats.
     */
    public static class DataBean implements Parcelable {

        private String order_id;
        private String start_addr;
        private String end_addr;
        private String go_time;
        private int car_type;
        private int car_num;
        private int is_driver;
        private int car_fee;
        private int driver_fee;
        private float discount_fee;
        private float price;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public String getGo_time() {
            return go_time;
        }

        public void setGo_time(String go_time) {
            this.go_time = go_time;
        }

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        public int getCar_num() {
            return car_num;
        }

        public void setCar_num(int car_num) {
            this.car_num = car_num;
        }

        public int getIs_driver() {
            return is_driver;
        }

        public void setIs_driver(int is_driver) {
            this.is_driver = is_driver;
        }

        public int getCar_fee() {
            return car_fee;
        }

        public void setCar_fee(int car_fee) {
            this.car_fee = car_fee;
        }

        public int getDriver_fee() {
            return driver_fee;
        }

        public void setDriver_fee(int driver_fee) {
            this.driver_fee = driver_fee;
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

        public DataBean() {
        }

        /**
         * Field order here must mirror writeToParcel exactly: four strings, five ints, then two
         * floats. A new field has to go in at the same position on both sides. One extra or
         * missing read misaligns every value after it.
         */
        protected DataBean(Parcel in) {
            order_id = in.readString();
            start_addr = in.readString();
            end_addr = in.readString();
            go_time = in.readString();
            car_type = in.readInt();
            car_num = in.readInt();
            is_driver = in.readInt();
            car_fee = in.readInt();
            driver_fee = in.readInt();
            discount_fee = in.readFloat();
            price = in.readFloat();
        }

        /**
         * Writes in the order the Parcel constructor reads: order_id, start_addr, end_addr,
         * go_time, car_type, car_num, is_driver, car_fee, driver_fee, discount_fee, price.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(order_id);
            dest.writeString(start_addr);
            dest.writeString(end_addr);
            dest.writeString(go_time);
            dest.writeInt(car_type);
            dest.writeInt(car_num);
            dest.writeInt(is_driver);
            dest.writeInt(car_fee);
            dest.writeInt(driver_fee);
            dest.writeFloat(discount_fee);
            dest.writeFloat(price);
        }

        /**
         * 0 means the contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

    }
}
