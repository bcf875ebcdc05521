/*
 * Generic dialog bound to a DialogButton: bindButton sets the title (with a fixed fallback), the
 * description as plain text or HTML, an optional sub-description, an optional don't-show-again row
 * and one or two buttons whose tags are stored on the button layouts. Clicks go to BaseDialog's
 * dialogClickListener with code 0 for cancel, 1 for ok and, in simple mode, 2 for ok with the row
 * checked. In the default mode a checked row is saved to preferences instead of being reported.
 * This class never calls show or dismiss, so callers control both.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogPopupBean;

public class CommonObdarioDialog extends BaseDialog {

    private TextView cancelButton;
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private TextView descSubView;

    private ImageView checkIcon;
    private TextView checkTextView;

    private ViewGroup cancelLayout;
    private ViewGroup okLayout;
    private ViewGroup checkLayout;
    private ViewGroup buttonsLayout;
    private RensaVioEmojiTextView okButton;
    /**
     * Chooses whether a checked row on ok is reported as code 2 (true) or saved to preferences
     * (false).
     */
    private boolean simpleMode = false;


    public CommonObdarioDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_obdario, null);

        initView();
    }

    private void initView() {
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        descView = (TextView) rootView.findViewById(R.id.desc_tv);
        descSubView = (TextView) rootView.findViewById(R.id.desc_tv_sub);

        checkLayout = (ViewGroup) rootView.findViewById(R.id.ll_check);
        checkIcon = (ImageView) rootView.findViewById(R.id.iv_check);
        checkTextView = (TextView) rootView.findViewById(R.id.tv_check);

        cancelLayout = (ViewGroup) rootView.findViewById(R.id.cancel_layout);
        cancelButton = (TextView) rootView.findViewById(R.id.button_cancel);

        okLayout = (ViewGroup) rootView.findViewById(R.id.ok_layout);
        okButton = (RensaVioEmojiTextView) rootView.findViewById(R.id.button_ok);
        buttonsLayout = (ViewGroup) rootView.findViewById(R.id.dialog_view_button);

        // The check row gets its click listener only in bindButton, when the data has an unpopup
        // entry.
        okLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    /**
     * 弹框信息样式是否为单一的简单样式
     * <p>
     * 简单样式下，勾选了不再提示时确定按钮回调类型为2，否则为1，不保存勾选状态<br>
     * 默认值为false
     *
     * @param isSimple true 单一的简单样式
     */
    public void setSimpleMode(boolean isSimple) {
        this.simpleMode = isSimple;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancel_layout:
                // Reports code 0 only when the layout's tag is a String; a null or non-String tag
                // produces no callback.
                if (null != dialogClickListener && view.getTag() instanceof String) {
                    dialogClickListener.onDialogClick(0, view.getTag());
                }
                break;
            case R.id.ok_layout:
                // In simple mode nothing is reported unless the ok tag is a String. Code 2 needs a
                // visible row tagged with a DialogPopupBean, a non-empty key_unpopup and a
                // selected icon; anything else gives code 1.
                if (simpleMode) {
                    if (view.getTag() instanceof String) {
                        if (checkLayout.getVisibility() == View.VISIBLE && checkLayout.getTag() instanceof DialogPopupBean) {
                            if (StringUtils2.isNotEmpty(((DialogPopupBean) checkLayout.getTag()).getKey_unpopup()) && checkIcon.isSelected()) {
                                if (null != dialogClickListener) {
                                    dialogClickListener.onDialogClick(2, view.getTag());
                                }
                            } else {
                                if (null != dialogClickListener) {
                                    dialogClickListener.onDialogClick(1, view.getTag());
                                }
                            }
                        } else {
                            if (null != dialogClickListener) {
                                dialogClickListener.onDialogClick(1, view.getTag());
                            }
                        }
                    }
                } else {
                    if (null != dialogClickListener && view.getTag() instanceof String) {
                        dialogClickListener.onDialogClick(1, view.getTag());
                    }
                    // The preference write does not depend on the button tag. With key_unpopup "k"
                    // and user id "42", the key is "common_KEY_SUMMON_ME_TIME_k42" and the value
                    // is "1".
                    if (checkLayout.getVisibility() == View.VISIBLE && checkLayout.getTag() instanceof DialogPopupBean) {
                        DialogPopupBean popupBean = (DialogPopupBean) checkLayout.getTag();
                        if (StringUtils2.isNotEmpty(popupBean.getKey_unpopup()) && checkIcon.isSelected()) {
                            PreferenceHelper.getInstance().putString("common_KEY_SUMMON_ME_TIME_" + popupBean.getKey_unpopup() + UserManager.getInstance().getUserId(), "1");
                        }
                    }
                }
                break;
            case R.id.ll_check:
                // Only toggles the selection; the state is read when ok is clicked.
                boolean isChecked = checkIcon.isSelected();
                checkIcon.setSelected(!isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The views exist from the constructor, so this can be called before show; null data leaves
     * everything unchanged.
     */
    public void bindButton(DialogButton data, boolean useHtml) {
        if (null == data) {
            return;
        }

        if (StringUtils2.isNotEmpty(data.getText())) {
            titleView.setText(data.getText());
        } else {
            titleView.setText("温馨提示");
        }

        if (useHtml) {
            descView.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getContent())));
        } else {
            descView.setText(StringUtils2.nullToEmpty(data.getContent()));
        }

        if (StringUtils2.isNotEmpty(data.getContent_sub())) {
            descSubView.setVisibility(View.VISIBLE);
            descSubView.setText(data.getContent_sub());
        } else {
            descSubView.setVisibility(View.GONE);
        }

        // The DialogPopupBean is stored as the row's tag so onClick can read its key later.
        if (null != data.getUnpopup()) {
            checkLayout.setVisibility(View.VISIBLE);
            checkTextView.setText(data.getUnpopup().getSelect_unpopup_text());
            checkIcon.setSelected("1".equals(data.getUnpopup().getSelect_unpopup()));
            checkLayout.setOnClickListener(this);
            checkLayout.setTag(data.getUnpopup());
        } else {
            checkLayout.setVisibility(View.GONE);
            // The cast requires the description's parent to be a RelativeLayout; without the row
            // the description gets a 10dp bottom margin and a 35dp minimum height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(descView.getContext(), 10);
            descView.setLayoutParams(layoutParams);
            descView.setMinHeight(DensityUtils.dp2px(descView.getContext(), 35));
        }

        // One button goes to ok and hides cancel; two buttons put the first on cancel and the
        // second on ok. Three or more keep the buttons row visible but leave its texts and tags
        // unchanged, and a null or empty list hides the row.
        if (ListUtils.isNotEmpty(data.getButton())) {
            buttonsLayout.setVisibility(View.VISIBLE);
            if (data.getButton().size() == 1) {
                cancelLayout.setVisibility(View.GONE);
                okButton.setRensaVioText(data.getButton().get(0).getText());
                okLayout.setTag(data.getButton().get(0).getTag());
            } else if (data.getButton().size() == 2) {
                cancelLayout.setVisibility(View.VISIBLE);
                cancelButton.setText(data.getButton().get(0).getText());
                cancelLayout.setTag(data.getButton().get(0).getTag());
                okButton.setRensaVioText(data.getButton().get(1).getText());
                okLayout.setTag(data.getButton().get(1).getTag());

            }
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
    }
}
