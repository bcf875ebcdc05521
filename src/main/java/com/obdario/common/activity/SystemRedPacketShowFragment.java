/*
 * Builds a red-packet card in code from the LiveRedPacket passed as the "redPacket" argument, and
 * lets the user open it once. onCreateView reads the argument and builds the views. A tap on the
 * open button runs open(), which posts to the server on a new thread and brings the parsed answer
 * back to the main thread through the handler. There, showResult swaps the button for the result
 * text. The action callback hears ACTION_OPENED after each answer and ACTION_CLOSE on close, and a
 * non-empty "tag" from a successful answer goes to the close listener.
 */
package com.obdario.common.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.callback.listener.DialogCloseListener;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/**
 * A red packet sent by the system or a user ("redPacket" argument, a LiveRedPacket), shown over the screen:
 * who sent it and its wish; "open" asks the server for the packet and shows what was won. Closing tells the
 * host through the action callback (action {@link #ACTION_CLOSE}) and removes the fragment; a link in the
 * server's answer goes to the close listener.
 */
public class SystemRedPacketShowFragment extends Fragment {

    /**
     * Codes passed as the first argument of ActionCallback.onAction; the second argument is always
     * the packet field, which may be null.
     */
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_OPENED = 2;

    private ActionCallback actionCallback;
    private DialogCloseListener listener;
    private LiveRedPacket redPacket;
    /**
     * Both views are assigned only in onCreateView, so open() and showResult work only after the
     * view has been built.
     */
    private TextView resultText;
    private Button openButton;
    /**
     * Brings the request's answer back from the worker thread, because the views may only be
     * changed on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setListener(DialogCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels for the current display, truncated by the int cast; at density 2.0, 20
     * dp gives 40 px. It needs the fragment attached, because requireContext throws otherwise.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                requireContext().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing bundle, or a value that is not a LiveRedPacket, leaves redPacket null; the
        // card then shows generic texts and the open button only closes.
        Object packet = args == null ? null : args.getSerializable("redPacket");
        redPacket = packet instanceof LiveRedPacket ? (LiveRedPacket) packet : null;

        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // A clickable root takes every touch, so taps on the dimmed area do not reach the views
        // beneath it.
        root.setClickable(true);

        LinearLayout card = new LinearLayout(requireContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        bg.setColor(Color.parseColor("#E8453C"));
        card.setBackground(bg);

        // A null nickname becomes empty, so the sender line then starts with the suffix alone.
        TextView from = text(redPacket == null ? "红包" : nz(redPacket.getNickname()) + " 的红包", 16);
        card.addView(from);
        TextView wish = text(redPacket == null || TextUtils.isEmpty(redPacket.getContent()) ? "恭喜发财，大吉大利"
                : redPacket.getContent(), 14);
        wish.setPadding(0, dp(12), 0, dp(12));
        card.addView(wish);
        resultText = text("", 22);
        resultText.setVisibility(View.GONE);
        card.addView(resultText);

        openButton = new Button(requireContext());
        openButton.setText("开");
        openButton.setOnClickListener(v -> open());
        card.addView(openButton);

        TextView close = text("关闭", 13);
        close.setPadding(0, dp(12), 0, 0);
        close.setOnClickListener(v -> close());
        card.addView(close);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        root.addView(card, lp);
        // A non-zero status means the packet was already handled, so the result shows at once (its
        // status description or a fixed fallback) and the open button is hidden, which prevents a
        // second request.
        if (redPacket != null && redPacket.getStatus() != 0) {
            showResult(TextUtils.isEmpty(redPacket.getStatusDesc()) ? "红包已领取" : redPacket.getStatusDesc());
        }
        return root;
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setTextColor(Color.parseColor("#FFE9B0"));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private void open() {
        if (redPacket == null) {
            close();
            return;
        }
        // The button is disabled before the request so that repeated taps cannot send it twice; it
        // stays disabled because showResult hides it afterwards.
        openButton.setEnabled(false);
        // The packet id is read here on the main thread, while pkdtlid is read from the field
        // inside the worker thread.
        final String packetId = nz(redPacket.getPacketsid());
        new Thread(() -> {
            ApiModels.ApiResponse response = ServerConfig.post("/redpacket_open.php",
                    new ApiModels.ParamBuilder().add("packetsid", packetId).add("pkdtlid", nz(redPacket.getPkdtlid())));
            String text;
            String tag = "";
            JSONObject json = null;
            // json stays null when the response is null or not OK, or when its data does not
            // parse. Null data is parsed as "{}", so an OK answer without data counts as success
            // with empty fields.
            if (response != null && response.isOk()) {
                try {
                    json = new JSONObject(response.data == null ? "{}" : response.data);
                } catch (Exception e) {
                    json = null;
                }
            }
            if (json == null) {
                text = "网络异常，请检查网络";
            } else if (json.optInt("errno", 0) != 0) {
                text = json.optString("content", "领取失败，请稍后再试");
            } else {
                String gold = json.optString("goldnum", "");
                text = json.optString("content", "");
                tag = json.optString("tag", "");
                if (TextUtils.isEmpty(text)) {
                    // The fallback applies only when content is empty: goldnum "50" gives "获得 50
                    // 金币", and no goldnum gives "已领取".
                    text = TextUtils.isEmpty(gold) ? "已领取" : "获得 " + gold + " 金币";
                }
            }
            final String shown = text;
            final String link = tag;
            main.post(() -> {
                // The fragment may have been removed while the request ran; its views and host are
                // then no longer in use, so nothing is shown or reported.
                if (!isAdded()) {
                    return;
                }
                showResult(shown);
                if (actionCallback != null) {
                    actionCallback.onAction(ACTION_OPENED, redPacket);
                }
                if (listener != null && !TextUtils.isEmpty(link)) {
                    // The link can only be non-empty on the success path, because tag is set
                    // nowhere else.
                    listener.onClick(link);
                }
            });
        }, "redpacket-open").start();
    }

    /**
     * Replaces the open button with the result, so a shown result always ends the chance to open.
     */
    private void showResult(String text) {
        resultText.setText(text);
        resultText.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
    }

    /**
     * When an action callback is set, it gets the close and the fragment does not remove itself,
     * so the host must remove it. Without a callback, the fragment removes itself if still added;
     * state loss is allowed so this also works after the state has been saved.
     */
    private void close() {
        if (actionCallback != null) {
            actionCallback.onAction(ACTION_CLOSE, redPacket);
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
