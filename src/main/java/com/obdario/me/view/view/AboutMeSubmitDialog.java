/*
 * A dialog with a transparent window background whose close icon and OK text both dismiss it.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 自定义资料提交成功dialog
 **/
public class AboutMeSubmitDialog extends BaseDialog implements View.OnClickListener {
    View contentView;

    private ImageView ivClose;
    private TextView tvOk;
    /**
     * The content view is inflated here, so it already exists when onCreate attaches it and looks
     * up its children.
     */
    public AboutMeSubmitDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_about_me_success, null);
    }

    private void initViews() {
        ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
    }
    private void initExtras() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both clickable views do the same thing. Any other id is ignored.
        if (id == R.id.iv_close || id == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from BaseDialog's getDialogWidth and height wraps the content. Listeners are
        // attached after the view is set, once per onCreate.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        initExtras();
    }
}
