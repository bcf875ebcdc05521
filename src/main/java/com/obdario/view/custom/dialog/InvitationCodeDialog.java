/*
 * Centered dialog that shows an invitation-code prompt with a title and an optional background
 * image taken from an InvitionCodeConfigModel. The config must be set with setConfig before the
 * first show, since onCreate binds it once right after finding the views. Taps on the OK view and
 * the ll_wechat and ll_qq layouts all go through onClick, which passes the tapped view and the
 * config to the listener, so the caller tells the actions apart by the view.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.login.data.model.InvitionCodeConfigModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InvitationCodeDialog extends BaseDialog {

    private View contentView;

    private DialogClickListener listener;

    private TextView        titleView;
    private ImageView       bgImage;
    private TextView        okView;
    private LinearLayout    wechatLayout;
    private LinearLayout    qqLayout;

    private InvitionCodeConfigModel    config;

    public InvitationCodeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; attached in onCreate with the width from getInviteDialogWidth
        // and a height that wraps the content.
        contentView = LayoutInflater.from(context).inflate(R.layout.invite_code_dialog, null);
    }


    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        bgImage = contentView.findViewById(R.id.iv_bg);
        okView = contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        wechatLayout = contentView.findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);
        qqLayout = contentView.findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(this);
    }

    private void bindData() {
        // A null config leaves the layout's own title and image; an empty image URL skips loading,
        // so bgImage keeps its default.
        if (config != null) {
            titleView.setText(StringUtils2.nullToEmpty(config.getTitle()));
            if (!StringUtils2.isEmpty(config.getImg_url())) {
                ImageLoader2.getInstance().load(context, (Object) config.getImg_url(), bgImage);
            }
        }
    }

    public void setConfig(InvitionCodeConfigModel config) {
        this.config = config;
    }

    int getInviteDialogWidth() {
        return getScreenWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v) {
        // BaseDialog handles the click first; with no listener set, nothing further happens.
        super.onClick(v);
        if (listener != null) {
            listener.onDialogClick(v, config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getInviteDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> items) {
    }

    public void setClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener<T> {
        void onDialogClick(View view, T data);
    }

}
