/*
 * Shows a rule dialog on a transparent background, with its width from getDialogWidth and a height
 * that wraps its content. bindData fills the title, the tips text formatted for a gender, and the
 * button label. It also wires the button to open the bean's tag as a deep link when the tag is not
 * empty, then dismiss.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.helper.ChatTipsHelper;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.action.DeepLinkHandler;

public class MsgTipsRuleDialog extends BaseDialog {

    private TextView titleTv;
    private TextView tipsTv;
    private TextView submitTv;
    private View rootView;

    @SuppressLint("InflateParams")
    public MsgTipsRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with a null parent, so onCreate supplies the layout params when it sets the
        // content view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_tips_rule, null);
        initViews();
    }

    private void initViews() {
        titleTv = rootView.findViewById(R.id.tv_title);
        // This id comes from com.rensavio.im.R, not the app's R.
        tipsTv = rootView.findViewById(com.rensavio.im.R.id.tv_tips);
        submitTv = rootView.findViewById(R.id.tv_submit);
        // The close icon only dismisses and opens no link.
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null bean returns early and leaves the submit button with no listener, so tapping it does
     * nothing until valid data is bound. The lambda reads the tag from the captured bean at click
     * time.
     */
    public void bindData(MsgTipsRuleBean.DataBean dataBean, String gender) {
        if (dataBean == null) {
            return;
        }
        titleTv.setText(dataBean.getTitle());
        tipsTv.setText(ChatTipsHelper.getInstance().formatContent(dataBean.getContent(), gender));
        submitTv.setText(dataBean.getButton_text());
        submitTv.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(dataBean.getTag())) {
                DeepLinkHandler.handleUrl(dataBean.getTag(), getContext());
            }
            dismiss();
        });
    }
}
