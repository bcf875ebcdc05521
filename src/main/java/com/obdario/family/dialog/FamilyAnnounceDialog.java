/*
 * Shows a dialog whose views are built in onCreate from the title and content fields.
 * setDialogTitle and setContent must therefore be called before the dialog is first shown, because
 * later calls do not update views that already exist.
 */
package com.obdario.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows a family's or chat room's announcement: its title ("家族公告" unless set), the text and an OK button. */
public class FamilyAnnounceDialog extends Dialog {

    /**
     * The default title; an empty or null title set later also falls back to this text in
     * onCreate.
     */
    private String dialogTitle = "家族公告";
    private String content = "";

    public FamilyAnnounceDialog(Context context) {
        super(context);
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setContent(String content) {
        // Null becomes empty text, so the text view never receives null.
        this.content = content == null ? "" : content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // These padding values are raw pixels, not dp, so they look smaller on denser screens.
        root.setPadding(40, 32, 40, 24);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setText(TextUtils.isEmpty(dialogTitle) ? "家族公告" : dialogTitle);
        root.addView(title);
        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(content);
        text.setPadding(0, 24, 0, 24);
        scroll.addView(text);
        // Height 0 with weight 1 gives the scroll area the leftover height between the title and
        // the button, so long text scrolls inside it.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
