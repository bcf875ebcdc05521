package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Head of the login and sign-up pages: a back arrow (closes the page), the page title and the
 * slogan line under it. The login type decides whether going back is offered (type 2: the page
 * was opened from inside the app, so it may be left).
 */
public class LoginRegisterTitleView extends LinearLayout {

    public static final int TYPE_BACK_ENABLED = 2;

    private final ImageView ivLeft;
    private final TextView titleText;
    private final TextView logoText;
    private int loginType;

    public LoginRegisterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ivLeft = new ImageView(context);
        ivLeft.setContentDescription("back");
        ivLeft.setImageResource(android.R.drawable.ic_media_previous);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(ivLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        titleText.setTextSize(22);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        logoText = new TextView(context);
        addView(logoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setLogo(String logo) {
        logoText.setText(logo);
        logoText.setVisibility(TextUtils.isEmpty(logo) ? GONE : VISIBLE);
    }

    public void setIv_leftVisible(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        ivLeft.setVisibility(loginType == TYPE_BACK_ENABLED ? VISIBLE : GONE);
    }

    public int getLoginType() {
        return loginType;
    }
}
