package com.obdario.more.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.view.face.FaceGifHelper;

/**
 * Shows an entrance animation: its title, tips and picture (an answer's data, or a setting's
 * animation); OK follows the animation's link.
 */
public class ShowAnimationDialog extends Dialog {

    protected final LinearLayout root;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button okButton;

    public ShowAnimationDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        contentView = new TextView(context);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(okButton);
        setContentView(root);
    }


    /** Text of a value of the server's map ("" when absent). */
    protected static String text(java.util.Map<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String tag = "";

    /** The animation of an answer (keys "title", "tips", "animation", "tag"). */
    public void setData(java.util.Map<String, Object> data) {
        setData(text(data, "animation"), text(data, "title"), text(data, "tips"), text(data, "tag"), null);
    }

    /** A setting's animation: picture address, title, tips (faces drawn by faceGifHelper) and the link of OK. */
    public void setData(String animation, String title, String tips, String tag, FaceGifHelper faceGifHelper) {
        this.tag = tag == null ? "" : tag;
        titleView.setText(title == null ? "" : title);
        if (faceGifHelper != null && tips != null) {
            faceGifHelper.showFaceText(contentView, tips, null);
        } else {
            contentView.setText(tips == null ? "" : tips);
        }
        contentView.setTag(animation);
    }

    /** The OK button. */
    protected void onOk() {
        dismiss();
        if (!tag.isEmpty()) {
            com.obdario.common.action.DeepLinkHandler.handleUrl(tag, getContext());
        }
    }
}
