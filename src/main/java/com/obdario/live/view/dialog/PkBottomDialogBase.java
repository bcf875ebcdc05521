package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Common frame of the live room's PK dialogs: a full-width panel at the bottom of the screen
 * with texts and buttons built in code (buildContent is called on each show), and a helper that
 * runs a ServerConfig request off the main thread and hands the response back on it.
 */
abstract class PkBottomDialogBase extends BaseDialog {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected LinearLayout panel;
    protected int pad;

    PkBottomDialogBase(Context context) {
        super(context);
    }

    @Override
    public void show() {
        pad = dpToPx(16);
        panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        buildContent();
        setContentView(panel);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    protected abstract void buildContent();

    protected TextView addText(CharSequence text, float sizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sizeSp);
        view.setPadding(0, pad / 2, 0, pad / 2);
        view.setText(text == null ? "" : text);
        panel.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected TextView addButton(CharSequence text, Runnable action) {
        TextView button = addText(text, 15);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    public interface ResponseHandler {
        void onResponse(ApiModels.ApiResponse response);
    }

    /** Runs the request on a worker thread; the handler (may be null) gets the response on the main thread. */
    protected void request(Callable<ApiModels.ApiResponse> call, ResponseHandler handler) {
        NETWORK.execute(() -> {
            ApiModels.ApiResponse response;
            try {
                response = call.call();
            } catch (Exception e) {
                response = null;
            }
            final ApiModels.ApiResponse result = response;
            if (handler != null) {
                mainHandler.post(() -> handler.onResponse(result));
            }
        });
    }

    protected static boolean ok(ApiModels.ApiResponse response) {
        return response != null && response.success && response.code == 200;
    }
}
