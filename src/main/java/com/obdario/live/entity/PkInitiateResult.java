/*
 * Wraps a Data object, which holds a PkTime with a default value and a list of values, on top of
 * BaseBean. Reading the default means walking getData(), getPk_time() and getValue(), and each of
 * these may return null.
 */
package com.obdario.live.entity;

public class PkInitiateResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The PK that was set up: its length options. */
    public static class Data implements java.io.Serializable {
        /**
         * Null until set, so callers check it before reading value or value_list.
         */
        private PkTime pk_time;

        public PkTime getPk_time() {
            return pk_time;
        }

        public void setPk_time(PkTime pk_time) {
            this.pk_time = pk_time;
        }
    }

    /** PK length: the default value and the values to choose from. */
    public static class PkTime implements java.io.Serializable {
        private String value;
        /**
         * Returned and stored by reference, not copied.
         */
        private java.util.List<String> value_list;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public java.util.List<String> getValue_list() {
            return value_list;
        }

        public void setValue_list(java.util.List<String> value_list) {
            this.value_list = value_list;
        }
    }
}
