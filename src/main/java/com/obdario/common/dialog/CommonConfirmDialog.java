/*
 * Generic confirm dialog driven by a CommonConfirmBean: showConfirm fills the title, plain or HTML
 * content, an optional check row and up to two buttons, then shows itself. Clicks first go through
 * BaseDialog's onClick; then the left button reports action 2 and the right reports 1 to the
 * ActionCallback, passing the button's tag. A right click also stores "1" under the bean's sp key
 * when the check row is visible and selected. Either button dismisses only when the bean asks for
 * it. The view is inflated in the constructor and attached in onCreate.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.control.init.ApplicationBase;

public class CommonConfirmDialog extends BaseDialog {
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView contentView;

    private View checkLayout;
    private ImageView checkIcon;
    private TextView checkView;

    private View view;
    private View placeHolder;

    private ActionCallback listener;
    private CommonConfirmBean confirmBean;

    public CommonConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        // dialogWindow comes from BaseDialog; the transparent background lets the layout's own
        // background show.
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent here; onCreate attaches it with the dialog width.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        initView();
    }

    private void initView() {
        titleView = view.findViewById(R.id.tv_title);
        checkView = view.findViewById(R.id.tv_check);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        contentView = view.findViewById(R.id.tv_content);
        checkLayout = view.findViewById(R.id.ll_check);
        checkIcon = view.findViewById(R.id.iv_check);
        placeHolder = view.findViewById(R.id.iv_place_holder);
    }

    /**
     * 设置通用弹框数据
     */
    public void showConfirm(CommonConfirmBean confirmBean) {
        // With a null bean nothing changes and the dialog is not shown.
        if (null == confirmBean) {
            return;
        }
        this.confirmBean = confirmBean;
        // An empty title keeps the previous text.
        if (StringUtils2.isNotEmpty(confirmBean.getTitle())) {
            titleView.setText(confirmBean.getTitle());
        }
        if (confirmBean.isSupportHtml()) {
            contentView.setText(Html.fromHtml(StringUtils2.nullToEmpty(confirmBean.getContent())));
        } else {
            contentView.setText(StringUtils2.nullToEmpty(confirmBean.getContent()));
        }
        // Only the exact string "1" shows the check row; null or any other value hides it.
        if ("1".equals(confirmBean.getCheckShow())) {
            checkLayout.setVisibility(View.VISIBLE);
            checkView.setText(confirmBean.getCheckText());
            checkIcon.setSelected("1".equals(confirmBean.getCheckSelected()));
            checkLayout.setOnClickListener(this);
        } else {
            checkLayout.setVisibility(View.GONE);
            // The cast requires the content view's parent to be a LinearLayout; without the check
            // row the content gets an 11dp bottom margin and a 35dp minimum height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(contentView.getContext(), 11);
            contentView.setLayoutParams(layoutParams);
            contentView.setMinHeight(DensityUtils.dp2px(contentView.getContext(), 35));
        }
        // Both buttons start at a 124dp minimum width with a placeholder between them. If one
        // label is empty, that button and the placeholder are hidden and the other widens to
        // 160dp; for example, leftBtn "" and rightBtn "OK" give a single 160dp right button.
        rightButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 124.0F));
        leftButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 124.0F));
        placeHolder.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(confirmBean.getLeftBtn())) {
            leftButton.setText(confirmBean.getLeftBtn());
            leftButton.setTag(confirmBean.getLeftBtnTag());
            leftButton.setOnClickListener(this);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);
            rightButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 160.0F));
        }

        if (StringUtils2.isNotEmpty(confirmBean.getRightBtn())) {
            rightButton.setText(confirmBean.getRightBtn());
            rightButton.setTag(confirmBean.getRightBtnTag());
            rightButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 160.0F));
            rightButton.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);
        }

        show();
    }

    /**
     * 获取内容显示控件
     */
    public TextView getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // BaseDialog's click handling runs before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_check:
                boolean isChecked = checkIcon.isSelected();
                checkIcon.setSelected(!isChecked);
                break;
            case R.id.btn_left:
                if (null != listener) {
                    // Left reports code 2, and the tag is the leftBtnTag set in showConfirm.
                    listener.onAction(2, view.getTag());
                }
                if (null != confirmBean && confirmBean.isClickDismiss()) {
                    dismiss();
                }
                break;
            case R.id.btn_right:
                if (null != listener) {
                    listener.onAction(1, view.getTag());
                }
                // Saved after the callback, and only when the bean has a key and the check row is
                // both visible and selected.
                if (null != confirmBean && StringUtils2.isNotEmpty(confirmBean.getSpKey())
                        && checkLayout.getVisibility() == View.VISIBLE
                        && checkIcon.isSelected()) {
                    PreferenceHelper.getInstance().putString(confirmBean.getSpKey(), "1");
                }
                if (null != confirmBean && confirmBean.isClickDismiss()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, so the content view uses BaseDialog's getDialogWidth and wraps
        // its height.
        super.setContentView(view, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
