/*
 * Extends BaseBean with one typed data part whose nested Data pairs the entry list with my_rank;
 * nothing here converts, checks or defaults either, so any part left unset reads as null.
 */
package com.obdario.cp.bean.result;

public class CpRankDataResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** A page of a couple ranking (entries kept as JSON). */
    public static class Data implements java.io.Serializable {
        private java.util.List<com.google.gson.JsonElement> list;
        /**
         * This is kept as text, so no number parsing happens here, and it is null until set.
         */
        private String my_rank;

        public java.util.List<com.google.gson.JsonElement> getList() {
            return list;
        }

        public void setList(java.util.List<com.google.gson.JsonElement> list) {
            this.list = list;
        }

        public String getMy_rank() {
            return my_rank;
        }

        public void setMy_rank(String my_rank) {
            this.my_rank = my_rank;
        }
    }
}
