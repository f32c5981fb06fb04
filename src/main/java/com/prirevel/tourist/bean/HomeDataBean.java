/*
 * Home screen response. On top of status and ret_msg, it wraps one data object with three lists:
 * banner entries with an image and a jump link, hot entries with id, title and image, and advice
 * entries that share that shape through inheritance. BannerHelper builds one page per banner
 * entry.
 */
package com.prirevel.tourist.bean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeDataBean extends CommonBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Each list is null until set. BannerHelper.startBanner loops over whatever list it is given,
     * so callers check before passing one in.
     */
    public static class DataEntity {

        private List<ActivityEntity> activity;
        private List<IshotEntity> ishot;
        private List<AdviceEntity> advice;

        public List<ActivityEntity> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityEntity> activity) {
            this.activity = activity;
        }

        public List<IshotEntity> getIshot() {
            return ishot;
        }

        public void setIshot(List<IshotEntity> ishot) {
            this.ishot = ishot;
        }

        public List<AdviceEntity> getAdvice() {
            return advice;
        }

        public void setAdvice(List<AdviceEntity> advice) {
            this.advice = advice;
        }

        /**
         * One banner item: img_url is what BannerHelper loads into each page, and jump_url travels
         * alongside it.
         */
        public static class ActivityEntity {

            private String img_url;
            private String jump_url;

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

        /**
         * Hot item. AdviceEntity extends it without adding fields, so both are filled from the
         * same JSON keys.
         */
        public static class IshotEntity {

            private String id;
            private String title;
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

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

        /**
         * 精品推荐景点，字段与热门线路相同
         */
        public static class AdviceEntity extends IshotEntity {
        }
    }
}
