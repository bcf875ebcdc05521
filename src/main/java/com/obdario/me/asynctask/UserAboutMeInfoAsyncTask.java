/*
 * Fetches one user's about-me answer through ServerConfig.getAboutMe and maps it onto the nested
 * UserAboutMeInfo beans with Gson. The user id and the from value are fixed when the task is
 * constructed. An answer is only accepted when it succeeded with HTTP code 200 and a non-empty
 * body. A rejected answer, a JSON error or a Gson error returns null with no error item set. Only
 * a non-zero errno sets an error item before returning null.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import org.json.JSONObject;

/**
 * Loads a user's "about me" (text and video introduction).
 * The answer is read into UserAboutMeInfo; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class UserAboutMeInfoAsyncTask extends BaseAsyncTask<String, Integer, UserAboutMeInfoAsyncTask.UserAboutMeInfo> {
    /**
     * Both fields are handed to ServerConfig.getAboutMe exactly as given, null included.
     */
    private String userId;
    private String from;

    public UserAboutMeInfoAsyncTask(AsyncCallback<UserAboutMeInfo> callback, String userId, String from) {
        super(callback);
        this.userId = userId;
        this.from = from;
    }

    /** The "about me" answer: its data holds the text and the video introduction. */
    public static class UserAboutMeInfo extends BaseBean {
        /**
         * Null until set; getData returns this same object, not a copy.
         */
        private Data data;
    
        public Data getData() {
            return data;
        }
    
        public void setData(Data data) {
            this.data = data;
        }
    
        /**
         * Serializable, so a Data object can be stored or passed along with the rest of the
         * answer.
         */
        public static class Data implements java.io.Serializable {
            /** Review state of the self-introduction: status "0" while it is being verified. */
            public static class Verify implements java.io.Serializable {
                private String status;

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

            /**
             * Null when no verify object was set, so read getVerify() before getStatus().
             */
            private Verify verify;

            public Verify getVerify() {
                return verify;
            }

            public void setVerify(Verify verify) {
                this.verify = verify;
            }

            /**
             * All four fields are kept as text, auto_play included, and nothing here checks or
             * converts them.
             */
            private String description;
            private String video_url;
            private String video_cover;
            private String auto_play;
    
            public String getDescription() {
                return description;
            }
    
            public void setDescription(String description) {
                this.description = description;
            }
    
            public String getVideo_url() {
                return video_url;
            }
    
            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
    
            public String getVideo_cover() {
                return video_cover;
            }
    
            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }
    
            public String getAuto_play() {
                return auto_play;
            }
    
            public void setAuto_play(String auto_play) {
                this.auto_play = auto_play;
            }
        }
    }

    /**
     * Returns params[index], or "" when the array is null, too short or holds null at that index.
     * For example, param({"7"}, 1) gives "".
     */
    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected UserAboutMeInfo doInBackground(String... params) {
        ApiResponse response = ServerConfig.getAboutMe(userId, from);
        // Any one failed check rejects the answer. For example, a success flag with code 500, or
        // code 200 with an empty body, both return null.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno reads as 0, so an answer without one goes straight on to Gson.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message uses content, then msg, and is "" when neither key is present.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            // Gson reads the whole body a second time, so the top-level "data" object is mapped
            // onto Data.
            return new Gson().fromJson(response.data, UserAboutMeInfo.class);
        } catch (Exception e) {
            // Malformed JSON or a Gson type mismatch ends here, returning null with no error item.
            return null;
        }
    }
}
