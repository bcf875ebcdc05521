/*
 * Requests the verification centre through ServerConfig.getVerifyInfo, which takes no arguments,
 * and hands the parsed GetVerifyInfoBean to an AsyncTaskCallback held by a weak reference.
 * dobeforeAscTask runs before the request and doAfterAscTask after it, each only while the
 * callback is still reachable. Gson fills the nested beans by matching JSON keys to field names,
 * which is why fields such as bottom_content and icon_checked keep the underscore spelling of the
 * keys. Failures of any kind, from transport to malformed JSON, reach the callback as null.
 */
package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads the verification centre: each verification (identity, car, house...) and its state.
 * The answer is read into GetVerifyInfoBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class GetVerifyinfoAsyncTask extends AsyncTask<String, Integer, GetVerifyinfoAsyncTask.GetVerifyInfoBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public GetVerifyinfoAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // Runs on THREAD_POOL_EXECUTOR, so this request can overlap with other tasks instead of
        // waiting in AsyncTask's default serial queue.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** The verification centre's answer. */
    public static class GetVerifyInfoBean extends BaseBean {
        /**
         * Filled only by Gson from the body's data array; when the key is absent it stays null and
         * getData returns null.
         */
        private List<AuthenticationCenterBean> data;
        /** The line above the list and the text below it. */
        private String tips;
        private String bottom_content;

        /**
         * No setter: tips and bottom_content are set only when Gson reads the body.
         */
        public String getTips() {
            return tips;
        }

        public String getBottom_content() {
            return bottom_content;
        }
    
        public List<AuthenticationCenterBean> getData() {
            return data;
        }
    
        public void setData(List<AuthenticationCenterBean> data) {
            this.data = data;
        }
    
        /** One verification: its title, description, icons, state ("1" done) and button texts and link. */
        public static class AuthenticationCenterBean implements java.io.Serializable {
            /**
             * Every field is a string as sent, status included, so checks against "1" are string
             * comparisons; Gson leaves any key the server omits as null.
             */
            private String title;
            private String desc;
            private String icon;
            private String icon_checked;
            private String status;
            private String button_desc;
            private String button_after;
            private String tag;
    
            public String getTitle() {
                return title;
            }
    
            public void setTitle(String title) {
                this.title = title;
            }
    
            public String getDesc() {
                return desc;
            }
    
            public void setDesc(String desc) {
                this.desc = desc;
            }
    
            public String getIcon() {
                return icon;
            }
    
            public void setIcon(String icon) {
                this.icon = icon;
            }
    
            public String getIcon_checked() {
                return icon_checked;
            }
    
            public void setIcon_checked(String icon_checked) {
                this.icon_checked = icon_checked;
            }
    
            public String getStatus() {
                return status;
            }
    
            public void setStatus(String status) {
                this.status = status;
            }
    
            public String getButton_desc() {
                return button_desc;
            }
    
            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }
    
            public String getButton_after() {
                return button_after;
            }
    
            public void setButton_after(String button_after) {
                this.button_after = button_after;
            }
    
            public String getTag() {
                return tag;
            }
    
            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected void onPreExecute() {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected GetVerifyInfoBean doInBackground(String... params) {
        // The response must be non-null, marked successful, status 200 and non-empty; otherwise
        // null is returned and the callback still runs with it.
        ApiResponse response = ServerConfig.getVerifyInfo();
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            // An errno in the body is not checked: a refusal is read into GetVerifyInfoBean like
            // any answer, and only a Gson parse failure yields null.
            return new Gson().fromJson(response.data, GetVerifyInfoBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(GetVerifyInfoBean result) {
        // If the callback has been collected, the result is dropped.
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
