/*
 * Stand-in for xUtils3's entry class org.xutils.x: x.Ext.init/setDebug and x.http(), whose get/post run the
 * request on a worker thread (OkHttp) and report to the callback on the main thread: onSuccess with the
 * body as a String, or with the saved File when the callback takes a File and a save path is set; onError
 * for a failed call or a non-2xx status; onCancelled after cancel(); then onFinished.
 */
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        private static Application app;
        private static boolean debug;

        public static void init(Application application) {
            app = application;
        }

        /**
         * The flag is only stored in this stub and nothing reads it, whereas xUtils uses it to
         * switch on its own debug logging.
         */
        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }

    public static class HttpManager {
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        private final Handler main = new Handler(Looper.getMainLooper());

        public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
            return request("GET", params, callback);
        }

        public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
            return request("POST", params, callback);
        }

        private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
            Request.Builder rb = new Request.Builder();
            // the server's sub-domains ("https://blognew.<domain>/...") reach the configured server, as the app's own client maps them
            HttpUrl url = HttpUrl.parse(com.obdario.network.api.ServerConfig.resolveUrl(params.getUri()));
            if (url == null) {
                RequestTask<T> failed = new RequestTask<>(null, callback, params, false);
                failed.deliverError(new IllegalArgumentException("bad url: " + params.getUri()));
                return failed;
            }
            if ("GET".equals(method)) {
                HttpUrl.Builder ub = url.newBuilder();
                for (String[] p : params.getBodyParams()) {
                    ub.addQueryParameter(p[0], p[1]);
                }
                rb.url(ub.build()).get();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (String[] p : params.getBodyParams()) {
                    fb.add(p[0], p[1]);
                }
                rb.url(url).post(fb.build());
            }
            boolean wantsFile = wantsFile(callback) && params.getSaveFilePath() != null;
            RequestTask<T> task = new RequestTask<>(client.newCall(rb.build()), callback, params, wantsFile);
            task.start();
            return task;
        }

        private static boolean wantsFile(Object callback) {
            for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Type t : c.getGenericInterfaces()) {
                    if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.CommonCallback.class) {
                        return ((ParameterizedType) t).getActualTypeArguments()[0] == File.class;
                    }
                }
            }
            return false;
        }

        private final class RequestTask<T> implements Callback.Cancelable, okhttp3.Callback {
            private final Call call;
            private final Callback.CommonCallback<T> callback;
            private final RequestParams params;
            private final boolean toFile;
            private volatile boolean cancelled;
            private boolean finished;

            RequestTask(Call call, Callback.CommonCallback<T> callback, RequestParams params, boolean toFile) {
                this.call = call;
                this.callback = callback;
                this.params = params;
                this.toFile = toFile;
            }

            void start() {
                call.enqueue(this);
            }

            @Override
            public void cancel() {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                if (call != null) {
                    call.cancel();
                }
                main.post(() -> {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    callback.onFinished();
                });
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status reaches onError as a plain IOException with the code
                        // only in its message, whereas xUtils passes an HttpException that carries
                        // the status code.
                        deliverError(new IOException("HTTP " + response.code() + " for " + params.getUri()));
                        return;
                    }
                    Object result;
                    if (toFile) {
                        File file = new File(params.getSaveFilePath());
                        File dir = file.getParentFile();
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        result = file;
                    } else {
                        // Only a File or a String is ever produced here, while xUtils can also
                        // parse results such as a JSONObject; a callback typed with any other
                        // result gets the String, so the cast fails when onSuccess is called, and
                        // that ClassCastException is caught below and handed to onError with
                        // isOnCallback true.
                        result = body == null ? "" : body.string();
                    }
                    final T value = (T) result;
                    main.post(() -> {
                        if (finished || cancelled) {
                            return;
                        }
                        finished = true;
                        try {
                            callback.onSuccess(value);
                        } catch (Throwable t) {
                            callback.onError(t, true);
                        }
                        callback.onFinished();
                    });
                } catch (IOException e) {
                    deliverError(e);
                }
            }

            void deliverError(Throwable e) {
                main.post(() -> {
                    if (finished || cancelled) {
                        return;
                    }
                    finished = true;
                    callback.onError(e, false);
                    callback.onFinished();
                });
            }
        }
    }
}
