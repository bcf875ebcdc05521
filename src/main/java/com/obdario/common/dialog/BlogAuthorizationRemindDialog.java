/*
 * Asks the user to allow or refuse an authorization described by a DynamicAuthorizationRemindBean
 * and sends the answer through a BlogAuthContract presenter. Constructing the dialog creates the
 * presenter, and the dialog keeps the reference it gets back. Yes sends "1" and no sends "2"
 * together with the remind id; either button then dismisses, and the dismiss listener destroys the
 * presenter. The result callbacks showRecmdList and showError are empty, so the outcome of a
 * request is never shown here.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.location.BlogAuthContract;
import com.obdario.common.location.BlogAuthorizationPresenterImpl;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;

import org.jetbrains.annotations.Nullable;

public class BlogAuthorizationRemindDialog extends BaseDialog implements BlogAuthContract.ViewSetBlogAuth,
        DialogInterface.OnDismissListener {

    /**
     * Tag
     */
    private static final String TAG = "BlogAuthorizationRemindDialog";


    private TextView yesView;
    private TextView noView;
    private TextView titleView;
    private TextView contentView;

    private Window window;

    private DynamicAuthorizationRemindBean remindBean;
    private BlogAuthContract.Presenter presenter;


    public BlogAuthorizationRemindDialog(Context context) {
        super(context, R.style.common_dialog);
        // the presenter hands itself back through setPresenter
        new BlogAuthorizationPresenterImpl(this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.blog_authorization_remind_dialog, null);

        // Not cancelable, so the user must pick one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Registering itself ties the presenter's lifetime to the dialog: any dismiss, from a
        // button or elsewhere, ends it in onDismiss.
        setOnDismissListener(this);
        initView();
    }

    /**
     * Runs after setContentView so the views can be found in the inflated layout.
     */
    private void initView() {

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        noView = (TextView) findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = (TextView) findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
    }

    public void setRemindBean(DynamicAuthorizationRemindBean remindBean) {
        this.remindBean = remindBean;
        // An empty or missing message keeps the layout's default text.
        if (remindBean != null && contentView != null && !StringUtils2.isEmpty(remindBean.getMessage())) {
            contentView.setText(remindBean.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                // The request is sent before dismiss, which then destroys the presenter. With no
                // bean or presenter, the dialog still closes but sends nothing.
                if (remindBean != null && presenter != null) {
                    presenter.requestBlogAuth(remindBean.getRemind_id(), "2");
                }
                dismiss();
                break;
            case R.id.tv_yes:
                if (remindBean != null && presenter != null) {
                    presenter.requestBlogAuth(remindBean.getRemind_id(), "1");
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stays null if the presenter never called setPresenter, so this guard avoids a crash on
        // dismiss.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showRecmdList(@Nullable SmRecmdListBean bean) {
    }

    @Override
    public void showError(ErrorItem result) {
    }

    @Override
    public void setPresenter(BlogAuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
