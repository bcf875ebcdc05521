/*
 * Modal dialog that shows a title, content text and up to two buttons from a PrizeDrawPrizeBean.
 * The bean must be set before the first show, since onCreate binds it once after finding the
 * views. Either button passes action code 5 and its own tag to the optional ActionCallback and
 * then dismisses; back presses and outside touches do not close it.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

public class NotIntegralDialog extends BaseDialog {

    private View      contentView;
    private ActionCallback listener;

    private TextView leftButton;
    private View     subSpace;
    private TextView rightButton;
    private TextView contentText;
    private TextView titleText;

    private PrizeDrawPrizeBean prizeBean;

    @SuppressLint("InflateParams")
    public NotIntegralDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_not_integral, null);
    }

    public void setPrizeBean(PrizeDrawPrizeBean prizeBean) {
        this.prizeBean = prizeBean;
    }

    private void bindPrize() {
        // Without a bean or its data, the layout keeps its own defaults.
        if (prizeBean == null || prizeBean.getData() == null) {
            return;
        }
        PrizeDrawPrizeBean.DataBean data = prizeBean.getData();
        if (data.getButton_left() != null) {
            leftButton.setText(StringUtils2.nullToEmpty(data.getButton_left().getText()));
            // The tag stored on the view is what the click handler later sends to the listener.
            leftButton.setTag(data.getButton_left().getTag());
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (data.getButton_right() != null) {
            rightButton.setText(StringUtils2.nullToEmpty(data.getButton_right().getText()));
            rightButton.setTag(data.getButton_right().getTag());
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // The spacer shows only when both buttons are visible, e.g. a bean with only button_left
        // hides the right button and the spacer.
        if (leftButton.getVisibility() == View.GONE ||
                rightButton.getVisibility() == View.GONE) {
            subSpace.setVisibility(View.GONE);
        } else {
            subSpace.setVisibility(View.VISIBLE);
        }

        titleText.setText(StringUtils2.nullToEmpty(data.getTitle()));
        contentText.setText(StringUtils2.nullToEmpty(data.getContent()));
    }

    /*实例化视图*/
    private void initViews() {
        leftButton = (TextView) findViewById(R.id.left_bnt);
        subSpace = (View) findViewById(R.id.sub_space);
        rightButton = (TextView) findViewById(R.id.right_bnt);
        contentText = (TextView) findViewById(R.id.content_tv);
        titleText = (TextView) findViewById(R.id.title_tv);

        leftButton.setOnClickListener(view->{
            if (listener != null) {
                // Both buttons report the same action code; the caller tells them apart only by
                // the tag.
                listener.onAction(5, view.getTag());
            }
            dismiss();
        });

        rightButton.setOnClickListener(view->{
            if (listener != null) {
                listener.onAction(5, view.getTag());
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from BaseDialog's getDefaultWidth and height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDefaultWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // With cancelling off, the buttons are the way the dialog closes from within.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        bindPrize();
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    public ActionCallback getListener() {
        return listener;
    }

    public PrizeDrawPrizeBean getPrizeBean() {
        return prizeBean;
    }
}
