/*
 * One TextView shows the chosen label list joined by two spaces. bindUserInfo picks the list by
 * type, and any type other than 7 or 8 falls back to tags. setShowLines caps the lines and ends a
 * cut-off text with an ellipsis. An empty list shows a "去完善" prompt on the user's own profile and
 * hides the whole view on anyone else's.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * A profile's labels of one kind (type 0 tags, 7 basic information, 8 hobbies) as a wrapped text
 * of at most showLines lines.
 */
public class LabelsView extends LinearLayout {
    private final TextView labelsText;
    private int type;
    private boolean self;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelsText = new TextView(context);
        addView(labelsText);
    }

    public void setShowLines(int lines) {
        labelsText.setMaxLines(lines);
        labelsText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void bindUserInfo(UserInfo userInfo, int type, boolean self) {
        this.type = type;
        this.self = self;
        List<?> labels = null;
        if (userInfo != null) {
            if (type == 8) {
                labels = userInfo.getExt_hobbys();
            } else if (type == 7) {
                // Basic information can be absent, so its list is read only when it is present.
                labels = userInfo.getBasic_info() == null ? null : userInfo.getBasic_info().getInfo_list();
            } else {
                labels = userInfo.getExt_tags();
            }
        }
        boolean empty = labels == null || labels.isEmpty();
        // Labels are joined through their toString, so two tags "a" and "b" read "a  b".
        labelsText.setText(empty ? (self ? "去完善" : "") : TextUtils.join("  ", labels));
        setVisibility(empty && !self ? GONE : VISIBLE);
    }

    public int getType() {
        return type;
    }
}
