/*
 * Draws one certification entry as an icon and a title, and turns a tap on it into one of several
 * actions. onBindViewHolder stores the entry as the view's tag and sizes it for compact or grid
 * layout. onClick reads that tag and either follows the entry's deep link, starts an invite task,
 * or, based on popup_type, runs a verification lookup, shows a notice dialog or shows a toast.
 * Every entry drawn by one binder shares its userId and the Context captured at inflation, so
 * setUserId and onCreateViewHolder must run before clicks can send requests. The binder is the
 * callback for the invite task, while startVerify uses its own anonymous callback.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.control.init.AppConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.me.asynctask.AuthResultTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.nearby.view.dialog.AuthenticationDialog;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人资料认证item组件
 */
public class UserinfoAuthItemBinder extends ItemViewBinder<UserInfo.CertificationInfo, UserinfoAuthItemBinder.ViewHolder> implements View.OnClickListener, AsyncCallback {
    /**
     * Read only at bind time, so a change takes effect only on entries bound afterwards.
     */
    private boolean compact;
    private String userId;

    /**
     * Captured from the most recently inflated entry. It is null until the first
     * onCreateViewHolder, and the verify and dialog paths return silently while it is null.
     */
    private Context context;

    /**
     * Created on first use and reused afterwards, so it stays tied to the context it was built
     * with.
     */
    private AuthenticationDialog authDialog;

    public UserinfoAuthItemBinder() {

    }

    public UserinfoAuthItemBinder(boolean compact) {
        this.compact = compact;
    }

    @NonNull
    @Override
    protected UserinfoAuthItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_auth_item, parent, false);
        if (view != null) {
            this.context = view.getContext();
        }
        return new UserinfoAuthItemBinder.ViewHolder(view, this);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo.CertificationInfo item) {
        holder.itemView.setTag(item);
        // No image request is made when the picture URL is null or empty.
        if (StringUtils2.isNotEmpty(item.getPic())) {
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), (Object) item.getPic(), holder.icon, 0);
        }
        holder.titleText.setText(item.getTitle());

        // Both branches set every size they touch (container width, title top and bottom margins,
        // icon top margin), so a recycled view takes on the current mode fully. Compact mode uses
        // wrap width with 7/14/3dp; grid mode uses match parent with 10/0/0dp.
        if (compact) {
            ViewGroup.LayoutParams containerLp = holder.container.getLayoutParams();
            containerLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.container.setLayoutParams(containerLp);
            ViewGroup.MarginLayoutParams textLp = ((ViewGroup.MarginLayoutParams) holder.titleText.getLayoutParams());
            textLp.topMargin = DensityUtils.dp2px(holder.titleText.getContext(), 7);
            textLp.bottomMargin = DensityUtils.dp2px(holder.titleText.getContext(), 14);
            holder.titleText.setLayoutParams(textLp);
            ViewGroup.MarginLayoutParams iconLp = ((ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams());
            iconLp.topMargin = DensityUtils.dp2px(holder.titleText.getContext(), 3);
            holder.icon.setLayoutParams(iconLp);
        } else {
            ViewGroup.LayoutParams containerLp = holder.container.getLayoutParams();
            containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.container.setLayoutParams(containerLp);
            ViewGroup.MarginLayoutParams textLp = ((ViewGroup.MarginLayoutParams) holder.titleText.getLayoutParams());
            textLp.bottomMargin = 0;
            textLp.topMargin = DensityUtils.dp2px(holder.titleText.getContext(), 10);
            holder.titleText.setLayoutParams(textLp);
            ViewGroup.MarginLayoutParams iconLp = ((ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams());
            iconLp.topMargin = DensityUtils.dp2px(holder.titleText.getContext(), 0);
            holder.icon.setLayoutParams(iconLp);
        }
    }

    @Override
    public void onClick(View v) {
        // Order of precedence: a non-empty tag is treated as a deep link; otherwise a null or
        // empty invite_type starts the invite task; otherwise popup_type picks the action.
        if (v.getId() == R.id.ll_userinfo_auth_item) {
            Object tag = v.getTag();
            if (tag instanceof UserInfo.CertificationInfo) {
                UserInfo.CertificationInfo item = (UserInfo.CertificationInfo) tag;
                if (StringUtils2.isNotEmpty(item.getTag())) {
                    DeepLinkHandler.handle(StringUtils2.nullToEmpty(item.getTag()), v.getContext());
                    // After following the link, an event with an empty-string payload is posted.
                    EventBusManager.getInstance().sendEvent(new EventMessage<>(""));
                } else {
                    if ("".equals(StringUtils2.nullToEmpty(item.getInvite_type()))) {
                        // The result of this task comes back to this binder's onSuccess or
                        // onError.
                        InviteAvatarVerifyTask task = new InviteAvatarVerifyTask(this, userId, item.getInvite_type_classify());
                        task.executeTask(new Void[0]);
                    } else {
                        // A null or empty popup_type ends the click here.
                        if (!StringUtils2.isNotEmpty(item.getPopup_type())) {
                            return;
                        }
                        if ("".equals(StringUtils2.nullToEmpty(item.getPopup_type()))) {
                            return;
                        }
                        String popup_type = StringUtils2.nullToEmpty(item.getPopup_type());
                        int resultType = -1;
                        // Maps "1", "2" and "3" to 0, 1 and 2. Any other value leaves -1, which
                        // the second switch ignores. For example, "2" becomes 1 and shows the
                        // notice dialog.
                        switch (popup_type) {
                            case "1":
                                resultType = 0;
                                break;
                            case "2":
                                resultType = 1;
                                break;
                            case "3":
                                resultType = 2;
                                break;
                        }
                        switch (resultType) {
                            case 0:
                                startVerify(item);
                                break;
                            case 1:
                                showNoticeDialog(item);
                                break;
                            case 2:
                                showToastMessage(item);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 进行认证
     */
    private void startVerify(UserInfo.CertificationInfo item) {
        if (null == context) {
            return;
        }
        // Requests the verification result for userId and the entry's verify_type. A null result
        // shows nothing.
        AuthResultTask authResultTask = new AuthResultTask(new AsyncCallback<AuthenticationResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(AuthenticationResult result) {
                if (null != result) {
                    showAuthResult(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                try {
                    // Errors are turned into a message using the app's error key. An empty message
                    // shows no toast, and a failure while resolving it is logged rather than
                    // thrown.
                    String errorMessage = ErrorMessages.resolveErrorMessage(AppConfig.errorKey,
                            String.valueOf(errorItem.getCode()), errorItem.getMessage(), true);
                    if (StringUtils2.isNotEmpty(errorMessage)) {
                        ToastUtil.showMessage(StringUtils2.nullToEmpty(errorMessage));
                    }
                } catch (Exception e) {
                    ErrorLogger.log(""
                            + e.toString());
                }
            }
        }, userId, item.getVerify_type());
        authResultTask.executeTask(new Void[0]);
    }

    /**
     * 显示认证信息
     */
    private void showAuthResult(AuthenticationResult authResult) {
        if (null == context) {
            return;
        }
        // The dialog opens only when the result carries verify_info; otherwise only an empty log
        // call is made.
        if (null != authResult && null != authResult.getVerify_info()) {
            if (null == authDialog) {
                authDialog = new AuthenticationDialog(context);
            }
            authDialog.setData(authResult);
            authDialog.show();
        } else {
            Logger.log("", "");
        }
    }

    /**
     * 显示提示对话框
     */
    private void showNoticeDialog(UserInfo.CertificationInfo item) {
        if (null == context) {
            return;
        }
        // Without notice_info the click does nothing.
        UserInfo.CertificationInfo.NoticeInfo noticeInfo = item.getNotice_info();
        if (null == noticeInfo) {
            return;
        }
        // Read up front so the dialog callback can use the value captured here.
        String buttonTag = StringUtils2.nullToEmpty(noticeInfo.getButton_tag());
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
        // The dialog cannot be dismissed by back or outside touch, only through its buttons.
        dialog.setCancelable(false);
        dialog.setMessage(StringUtils2.nullToEmpty(noticeInfo.getMessage()));
        dialog.setTitle("");
        dialog.setButtons(StringUtils2.nullToEmpty(noticeInfo.getButton_text()), "", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object object, Object object1) {
                // OK follows button_tag as a deep link when it is present; both OK and cancel
                // dismiss the dialog.
                if (DialogEnum.DialogPick.ok == dialogPick) {
                    if (StringUtils2.isNotEmpty(buttonTag)) {
                        DeepLinkHandler.handle(buttonTag, context);
                    }
                    dialog.dismiss();
                } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示toast提示信息
     */
    private void showToastMessage(UserInfo.CertificationInfo item) {
        // A null or empty toast message shows nothing.
        if (StringUtils2.isNotEmpty(item.getToast_message())) {
            ToastUtil.show(StringUtils2.nullToEmpty(item.getToast_message()));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The click listener sits on the container, so onClick matches the container's id and reads
     * its tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleText;
        LinearLayout container;

        ViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_userinfo_auth_item);
            container.setOnClickListener(onClickListener);
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Inflates a throwaway entry, measures the icon and the empty title with no size limit, and
     * returns the larger width. UserinfoAuthBinder uses this to work out grid spacing.
     */
    public int measureItemWidth(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_userinfo_auth_item, null);
        ImageView imageView = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
        // Passing 0 for both specs means UNSPECIFIED with size 0, so each view reports its natural
        // size.
        imageView.measure(0, 0);
        TextView textView = itemView.findViewById(R.id.tv_title);
        // With empty text, the title's width comes only from its padding and minimum size.
        textView.setText("");
        textView.measure(0, 0);
        int textWidth = textView.getMeasuredWidth();
        int imageWidth = imageView.getMeasuredWidth();
        return textWidth < imageWidth ? imageWidth : textWidth;
    }

    @Override
    public void onSuccess(Object object) {
        // InviteAvatarVerifyBean is tested before BaseBean. When it matches, its content is shown
        // as a toast, and card info is passed on only when it is present and userId is non-empty.
        if (object instanceof InviteAvatarVerifyBean) {
            InviteAvatarVerifyBean verifyBean = (InviteAvatarVerifyBean) object;
            ToastUtil.showMessage(StringUtils2.nullToEmpty(verifyBean.getContent()));
            if (null != verifyBean.getCard_info() && !StringUtils2.isEmpty(userId)) {
                ChatMessageManager.getInstance().handleCardInfo(userId, verifyBean.getCard_info());
            }
        } else if (object instanceof BaseBean) {
            ToastUtil.showMessage(StringUtils2.nullToEmpty(((BaseBean) object).getContent()));
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // A null error item is ignored; otherwise the message is resolved the same way as in
        // startVerify.
        if (null != errorItem) {
            try {
                String errorMessage = ErrorMessages.resolveErrorMessage(AppConfig.errorKey,
                        String.valueOf(errorItem.getCode()), errorItem.getMessage(), true);
                if (StringUtils2.isNotEmpty(errorMessage)) {
                    ToastUtil.showMessage(errorMessage);
                }
            } catch (Exception e) {
                ErrorLogger.log(""
                        + e.toString());
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }
}
