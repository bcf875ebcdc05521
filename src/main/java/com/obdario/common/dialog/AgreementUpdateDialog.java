/*
 * Shows a modal agreement-update dialog with a title and HTML content, and reports whether the
 * user accepted or declined to a listener. Callers set the policy type and listener, then call
 * setAgreement, which fills the views at once because they are bound in the constructor. On
 * accept, the agreement's user_privacy_version is saved before the listener is told: to
 * PreferenceHelper when the policy type is "user", otherwise to AppConfig. Neither button
 * dismisses the dialog, so closing it is up to the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.obdario.R;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.AppConfig;

/**
 * 协议更新弹框
 */
public class AgreementUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView yesView;
    private TextView noView;
    private TextView titleView;
    private TextView contentView;

    private Window window;
    private AgreementBean.Agreement agreement;                  // 协议更新实体类

    private OnAgreementDialogClickListener listener;

    /**
     * Static, so every instance shares it; it holds whatever the most recent show or dismiss on
     * any instance set.
     */
    public static boolean isShowing = false;             // 是否正在显示

    private String policyType;

    public AgreementUpdateDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.agreement_update_dialog, null);

        // Neither the back key nor an outside tap can close the dialog, so the yes and no buttons
        // are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // The window wraps its content and is centred vertically, overriding the MATCH_PARENT
        // params used for the content view.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();

        if (null != window) {
            NearColorManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content view.
     */
    private void initView() {

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        noView = (TextView) findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = (TextView) findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
    }

    /**
     * 设置协议更新实体类
     */
    public void setAgreement(AgreementBean.Agreement agreement) {
        // A null agreement is stored but leaves whatever text the views already show.
        this.agreement = agreement;
        fillContent();
    }

    /**
     * 弹框内容填充
     */
    private void fillContent() {
        if (null == agreement) {
            return;
        }

        // An empty title keeps the layout's default or earlier title.
        if (StringUtils2.isNotEmpty(agreement.getTitle())) {
            titleView.setText(agreement.getTitle());
        }

        if (StringUtils2.isNotEmpty(agreement.getContent())) {
            try {
                String str = agreement.getContent();
                // Html.fromHtml treats line breaks as plain whitespace, so each "\r\n" pair
                // becomes a <br> tag; "A\r\nB" shows as two lines, while a lone "\n" is not
                // converted.
                if (str.contains("\r\n")) {
                    str = str.replaceAll("\r\n", "<br>");
                }
                // Links are styled by the tag handler from buildTextTag, and the movement method
                // makes them clickable.
                contentView.setText(Html.fromHtml(str, null, buildTextTag()));
                contentView.setMovementMethod(LinkMovementHelper.getInstance());
            } catch (Exception e) {

            }

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                if (null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_yes:
                // A null or any other policy type takes the AppConfig branch; both branches store
                // the same version value.
                if ("user".equals(policyType)) {
                    if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                        PreferenceHelper.getInstance().putString("common_KEY_READ_USER_POLICY", agreement.getUser_privacy_version());
                    }
                } else {
                    if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                        AppConfig.putString("read_user_privacy_version", agreement.getUser_privacy_version());
                    }
                }
                // The listener runs after the version is saved, so it can read the stored value.
                if (null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }

    /**
     * A new handler is built on each fill; it colours links with common_c_2bb2ff and removes their
     * underline.
     */
    private TextViewContextListener.MyAppTextTag buildTextTag() {
        TextViewContextListener.MyAppTextTag textTag = new TextViewContextListener.MyAppTextTag(getContext());
        textTag.setLinkColor(R.color.common_c_2bb2ff);
        textTag.setUnderline(false);
        return textTag;
    }

    public void setListener(OnAgreementDialogClickListener listener) {
        this.listener = listener;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public interface OnAgreementDialogClickListener {
        void onAgreementDialogClick(boolean isOk);
    }
}
