/*
 * Turns the sign-in answer passed in the intent into an AlertDialog built in code, and ties the
 * activity's life to that dialog. onCreate reads the bean and the ad flag and finishes at once
 * when there is no popup; otherwise showPopup builds the content view and the dialog. Dismissing
 * the dialog finishes the activity. onDestroy detaches that listener before it dismisses a dialog
 * still showing, so finish is not triggered again during destruction.
 */
package com.obdario.daily.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * A window-less screen that shows the sign-in success popup outside any other screen (started from
 * the application context, e.g. after a rewarded video closes). Extras: "data", the
 * SignSuccessResultBean whose popup_info is shown; "cmd", true when a rewarded ad sent it, which
 * adds the popup's double_desc line. The popup's button opens its tag link; closing the popup
 * ends the screen.
 */
public class SignSuccessActivity extends Activity {

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_CMD = "cmd";

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_DATA);
        boolean fromAd = getIntent().getBooleanExtra(EXTRA_CMD, false);
        // A missing extra, or one that is not a SignSuccessResultBean, counts as having no popup,
        // and the screen then closes without showing anything.
        SignPopupInfoBean info = extra instanceof SignSuccessResultBean
                ? ((SignSuccessResultBean) extra).getPopup_info() : null;
        if (info == null) {
            finish();
            return;
        }
        showPopup(info, fromAd);
    }

    private void showPopup(final SignPopupInfoBean info, boolean fromAd) {
        // 16 dp in pixels. The icon is five times that, 80 dp square, which is 160 px at density
        // 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);

        // The icon is added only when there is an image URL, so a popup without one shows just its
        // texts.
        if (!TextUtils.isEmpty(info.getImg_url_o())) {
            ImageView icon = new ImageView(this);
            content.addView(icon, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            ImageLoader2.getInstance().displayImage(this, info.getImg_url_o(), icon);
        }
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(info.getMessage());
        content.addView(message);
        // The double-reward line appears only when the ad flag is true and the text is non-empty.
        if (fromAd && !TextUtils.isEmpty(info.getDouble_desc())) {
            TextView doubleDesc = new TextView(this);
            doubleDesc.setGravity(Gravity.CENTER);
            doubleDesc.setText(info.getDouble_desc());
            content.addView(doubleDesc);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(content);
        // Without button text the dialog has no button, and the user can close it only by
        // cancelling it.
        if (!TextUtils.isEmpty(info.getTag_text())) {
            builder.setPositiveButton(info.getTag_text(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The positive button also dismisses the dialog after this handler runs, so
                    // opening the link is followed by finish through the dismiss listener.
                    if (!TextUtils.isEmpty(info.getTag())) {
                        DeepLinkHandler.handleUrl(info.getTag(), SignSuccessActivity.this);
                    }
                }
            });
        }
        dialog = builder.create();
        // Every way the dialog closes, whether by the button or by cancelling, ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // Clearing the listener first keeps this dismiss from calling finish on an activity
            // that is already being destroyed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
