/*
 * Models one mall page: the outer bean holds only data, and Data carries the header texts, search
 * switches, the category list, the item list, a BottomTips row and two tip texts. A screen reads
 * through getData(), which is null until set, and then through the Data getters, whose lists and
 * nested object may also be null.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** A page of the mall's goods: title, search, categories, goods and the tips around them. Filled by Gson. */
public class MallListBean extends BaseBean {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable while the fields change
     * compatibly; without it the id is computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** The row under the list: its text, picture and link. */
    public static class BottomTips implements Serializable {
        /**
         * Each nested class keeps its own id, since Java serialization checks every class in the
         * tree separately.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String image;
        /**
         * tag is kept as given; nothing in this bean interprets it.
         */
        private String tag;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /** The page. */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String right_title;
        /**
         * show_search and title_show_more_line are switches held as strings, so callers compare
         * their text, and null means the value was never set.
         */
        private String show_search;
        private String search_tips;
        private String title_show_more_line;
        /**
         * category and list are independent lists; either may be null or empty, and nothing here
         * keeps them in step.
         */
        private List<MallCategoryBean> category;
        private List<MallItemBean> list;
        /**
         * A nested object rather than text, so a missing bottom row leaves this field null instead
         * of holding empty strings.
         */
        private BottomTips bottom_tips;
        /**
         * empty_tips and no_input_tips are two separate messages; this bean stores both and does
         * not choose between them.
         */
        private String empty_tips;
        private String no_input_tips;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getShow_search() {
            return show_search;
        }

        public void setShow_search(String show_search) {
            this.show_search = show_search;
        }

        public String getSearch_tips() {
            return search_tips;
        }

        public void setSearch_tips(String search_tips) {
            this.search_tips = search_tips;
        }

        public String getTitle_show_more_line() {
            return title_show_more_line;
        }

        public void setTitle_show_more_line(String title_show_more_line) {
            this.title_show_more_line = title_show_more_line;
        }

        public List<MallCategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<MallCategoryBean> category) {
            this.category = category;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
         * bean.
         */
        public List<MallItemBean> getList() {
            return list;
        }

        public void setList(List<MallItemBean> list) {
            this.list = list;
        }

        public BottomTips getBottom_tips() {
            return bottom_tips;
        }

        public void setBottom_tips(BottomTips bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public String getNo_input_tips() {
            return no_input_tips;
        }

        public void setNo_input_tips(String no_input_tips) {
            this.no_input_tips = no_input_tips;
        }
    }

    /**
     * The outer bean's only own field; Data must be Serializable too for the outer bean to
     * serialize.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
