/*
 * Models the task centre answer as nested levels: data holds a feed icon, a feed of short texts,
 * one advert, and a list of task groups, each holding its own tasks. A screen reads down that same
 * path, from DataBean to TaskContentBean to DailyBean. Every value is text or a list, and any of
 * them is null when the answer lacks it.
 */
package com.obdario.me.model.bean;

/** The task centre: the task groups, the advert and the feed of what others earned. */
public class TaskListBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    /**
     * data is the only own field; getData() is null until set, so a caller must check it before
     * reading the groups.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The task centre data. */
    public static class DataBean implements java.io.Serializable {
        /**
         * feedlist_icon is a single icon for the whole feed, not one per line.
         */
        private String feedlist_icon;
        /**
         * Each feed line is a TopListStringBean with one content string, kept in list order.
         */
        private java.util.List<TopListStringBean> feedlist;
        /**
         * ad_info is a single object, so at most one advert is carried; it is null when there is
         * none.
         */
        private AdInfoBean ad_info;
        /**
         * task_list holds groups and each group's list holds its tasks, so a total task count
         * means summing every group's list size; for example, groups of 3 and 2 tasks give 5.
         */
        private java.util.List<TaskContentBean> task_list;

        public String getFeedlist_icon() {
            return feedlist_icon;
        }

        public void setFeedlist_icon(String feedlist_icon) {
            this.feedlist_icon = feedlist_icon;
        }

        public java.util.List<TopListStringBean> getFeedlist() {
            return feedlist;
        }

        public void setFeedlist(java.util.List<TopListStringBean> feedlist) {
            this.feedlist = feedlist;
        }

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        public void setAd_info(AdInfoBean ad_info) {
            this.ad_info = ad_info;
        }

        public java.util.List<TaskContentBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(java.util.List<TaskContentBean> task_list) {
            this.task_list = task_list;
        }

        /** One line of the earnings feed. */
        public static class TopListStringBean implements java.io.Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /** The advert shown among the tasks: its picture and link. */
        public static class AdInfoBean implements java.io.Serializable {
            private String img;
            private String tag;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /** A group of tasks (daily, new user...). */
        public static class TaskContentBean implements java.io.Serializable {
            private String name;
            private java.util.List<DailyBean> list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public java.util.List<DailyBean> getList() {
                return list;
            }

            public void setList(java.util.List<DailyBean> list) {
                this.list = list;
            }
        }

        /** One task: title, reward, icon, button text, done state ("0" not done) and link. */
        public static class DailyBean implements java.io.Serializable {
            /**
             * task_name and title are separate strings; nothing here ties one to the other.
             */
            private String task_name;
            private String title;
            private String reward_desc;
            private String icon;
            private String ling_button_text;
            /**
             * finished is text, not a boolean, so checking it means comparing strings; calling
             * equals on a null value throws, so put the constant first, as in
             * "0".equals(finished).
             */
            private String finished;
            private String tag;

            public String getTask_name() {
                return task_name;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getReward_desc() {
                return reward_desc;
            }

            public void setReward_desc(String reward_desc) {
                this.reward_desc = reward_desc;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getLing_button_text() {
                return ling_button_text;
            }

            public void setLing_button_text(String ling_button_text) {
                this.ling_button_text = ling_button_text;
            }

            public String getFinished() {
                return finished;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
