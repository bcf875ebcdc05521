/*
 * Posts the user's gender and the screen it is opened from to "/batch_accost_init.php" on a
 * background task. It reads the body with Gson into BatchAccostBean, whose fields are named after
 * the answer's JSON keys. The bean extends BaseBean, so the answer's errno and content travel with
 * it to the ContextTask callback. An unusable answer, or one that fails to parse, becomes null.
 */
package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the batch greeting dialog ("/batch_accost_init.php") for the user's gender and the
 * screen it is opened from: its picture, title, hint, button, the counts of users to greet, tips
 * and how long "hide" lasts. The result is a BatchAccostBean, or null with no answer.
 */
public class BatchAccostAsyncTaskNew extends ContextTask<Void, Integer, BatchAccostAsyncTaskNew.BatchAccostBean> {

    /** The batch greeting dialog. */
    public static class BatchAccostBean extends BaseBean {
        /**
         * An explicit serialVersionUID keeps the serialized form stable while the fields stay the
         * same, instead of using one computed from the class.
         */
        private static final long serialVersionUID = 1L;

        /** One count of users to greet; selected "1" for the chosen one. */
        public static class AccostNumBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String num;
            private String text;
            private String selected;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }

        /**
         * Field names use the answer's snake_case keys because Gson maps them by name here with no
         * annotations. Renaming a field would leave it null after parsing.
         */
        private String img_url;
        private String title;
        private String custom_msg;
        private String button;
        /**
         * Gson leaves this null when the answer has no "accost_num" key. getAccost_num() covers
         * that case.
         */
        private List<AccostNumBean> accost_num;
        private String tips;
        private String hide_time;

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getButton() {
            return button;
        }

        public List<AccostNumBean> getAccost_num() {
            // On the first call with no list from the answer, this creates and keeps an empty
            // list, so callers can iterate without a null check. The same list is returned
            // afterwards.
            if (accost_num == null) {
                accost_num = new ArrayList<>();
            }
            return accost_num;
        }

        public String getTips() {
            return tips;
        }

        public String getHide_time() {
            return hide_time;
        }
    }

    private final String gender;
    private final String source;

    public BatchAccostAsyncTaskNew(AsyncTaskCallback callback, String gender, String source) {
        super(callback);
        // A null gender or source is sent as an empty string, so the ParamBuilder never receives
        // null.
        this.gender = gender == null ? "" : gender;
        this.source = source == null ? "" : source;
    }

    @Override
    protected BatchAccostBean doInBackground(Void... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/batch_accost_init.php", new ApiModels.ParamBuilder()
                .add("gender", gender).add("source", source));
        // A response that isOk() rejects, or a missing or empty body, gives null.
        if (!response.isOk() || response.data == null || response.data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, BatchAccostBean.class);
        } catch (RuntimeException e) {
            // A body that is not JSON of this shape makes Gson throw a RuntimeException, which
            // also yields null.
            return null;
        }
    }
}
