/*
 * Fetches a user's medals on the AsyncTask thread pool and reports to an AsyncTaskCallback held
 * weakly. The callback gets dobeforeAscTask on the main thread before the request. It then gets
 * doAfterAscTask with the parsed MedalListBean, or null. Once the callback has been collected,
 * both calls are skipped. No errno is checked: any non-empty 200 body is parsed, so a refusal
 * arrives as a bean whose fields may be null.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.more.entity.MedalEntity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the medals of a user (lit and not yet lit). params: user id.
 * The answer is read into MedalListBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class GetMedalListUserAsyncTask extends AsyncTask<String, Integer, GetMedalListUserAsyncTask.MedalListBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public GetMedalListUserAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // An AsyncTask instance runs once. Calling this a second time throws
        // IllegalStateException.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** A user's medals: the lit ones (data), those not lit yet, how many are lit and how many lines to show. */
    public static class MedalListBean extends BaseBean {
        /**
         * Gson fills these fields by name from the body's top-level keys. Renaming a field stops
         * it from being filled, without any error.
         */
        private ArrayList<MedalEntity> data;
        private ArrayList<MedalEntity> nolightup_list;
        /**
         * The counts are kept as text, and a missing key leaves them null. Callers that parse them
         * must handle both null and non-numeric text.
         */
        private String lightup_num;
        private String show_lines;
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    
        public ArrayList<MedalEntity> getData() {
            return data;
        }
    
        public void setData(ArrayList<MedalEntity> data) {
            this.data = data;
        }
    
        public ArrayList<MedalEntity> getNolightup_list() {
            return nolightup_list;
        }
    
        public void setNolightup_list(ArrayList<MedalEntity> nolightup_list) {
            this.nolightup_list = nolightup_list;
        }
    
        public String getLightup_num() {
            return lightup_num;
        }
    
        public void setLightup_num(String lightup_num) {
            this.lightup_num = lightup_num;
        }
    
        public String getShow_lines() {
            return show_lines;
        }
    
        public void setShow_lines(String show_lines) {
            this.show_lines = show_lines;
        }
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts, so the callback can show a loading
        // state.
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected MedalListBean doInBackground(String... params) {
        // The first param is the user id. It becomes "" when absent.
        ApiResponse response = ServerConfig.getUserMedals(param(params, 0));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, MedalListBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(MedalListBean result) {
        // result is null after any failure, so doAfterAscTask must accept null.
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
