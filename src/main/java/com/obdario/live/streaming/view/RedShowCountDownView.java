package com.obdario.live.streaming.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.live.entity.GetRedPacketBean;

/** The red packet badge of a live room: its picture and the seconds left before it can be opened. */
public class RedShowCountDownView extends FrameLayout {

    /** Told when the countdown reaches zero. */
    public interface CountDownListener {
        void onFinish();
    }

    private final ImageView iconView;
    private final TextView timeView;
    private CountDownTimer timer;
    private CountDownListener listener;
    private GetRedPacketBean data;

    public RedShowCountDownView(Context context) {
        this(context, null);
    }

    public RedShowCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setRedShowCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public GetRedPacketBean getData() {
        return data;
    }

    public void setData(GetRedPacketBean bean) {
        this.data = bean;
        cancel();
        if (bean == null || bean.getData() == null) {
            return;
        }
        GetRedPacketBean.Data d = bean.getData();
        if (d.getIcon() != null && d.getIcon().length() > 0) {
            ImageLoader.getInstance().displayImage(d.getIcon(), iconView);
        }
        long seconds = 0;
        try {
            seconds = Long.parseLong(d.getCountdown() == null ? "0" : d.getCountdown().trim());
        } catch (NumberFormatException ignored) {
        }
        if (seconds <= 0) {
            timeView.setText("");
            return;
        }
        timeView.setText(format(seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText(format((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timeView.setText("");
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    private static String format(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
