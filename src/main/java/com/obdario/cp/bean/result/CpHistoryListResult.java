/*
 * Extends BaseBean with a typed shell for the answer's data, a nested Data with one list, while
 * each history entry stays a JSON element for its reader to interpret.
 */
package com.obdario.cp.bean.result;

public class CpHistoryListResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** A page of the couple history: its entries (kept as JSON). */
    public static class Data implements java.io.Serializable {
        /**
         * This stays null until set; nothing here turns a missing list into an empty one.
         */
        private java.util.List<com.google.gson.JsonElement> list;

        public java.util.List<com.google.gson.JsonElement> getList() {
            return list;
        }

        public void setList(java.util.List<com.google.gson.JsonElement> list) {
            this.list = list;
        }
    }
}
