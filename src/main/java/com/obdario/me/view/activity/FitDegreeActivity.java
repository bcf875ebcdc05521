package com.obdario.me.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.obdario.common.util.PathConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The match-degree result with a user (KEY_CHAT_USER_ID, key_fit_degree_type,
 * key_fit_degree_data). Links of its page save the screen as a poster (savePoster) and lock the
 * best extension (lockBestExtend).
 */
public class FitDegreeActivity extends BaseActivity {

    public static final String KEY_CHAT_USER_ID = "KEY_CHAT_USER_ID";
    public static final String KEY_TYPE = "key_fit_degree_type";

    private String userId = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String u = getIntent().getStringExtra(KEY_CHAT_USER_ID);
        String t = getIntent().getStringExtra(KEY_TYPE);
        userId = u == null ? "" : u;
        type = t == null ? "" : t;
    }

    /** Saves what the screen shows as a JPEG poster in the app's picture folder. */
    public void savePoster() {
        View root = getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        if (w <= 0 || h <= 0) {
            ToastUtil.show("保存失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String dir = PathConfig.imageDir != null ? PathConfig.imageDir : getCacheDir().getPath();
        File file = new File(dir, "fit_degree_" + System.currentTimeMillis() + ".jpg");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            ToastUtil.show("已保存到 " + file.getPath());
        } catch (IOException e) {
            ToastUtil.show("保存失败");
        } finally {
            bitmap.recycle();
        }
    }

    /** Locks the best extension with this user on the server and shows the answer's message. */
    public void lockBestExtend(final String bestExtendId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiModels.ApiResponse r = ServerConfig.post("/fit_degree_lock.php", new ApiModels.ParamBuilder()
                        .add("best_extend_id", bestExtendId).add("userid", userId).add("type", type));
                final String msg = r.isOk() ? com.obdario.core.parser.BlogCacheLoader.parseContent(r.data) : "网络异常，请检查网络";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msg != null && !msg.isEmpty()) {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        }, "fit-degree-lock").start();
    }
}
