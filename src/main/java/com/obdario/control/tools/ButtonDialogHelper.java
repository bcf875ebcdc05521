/*
 * Turns a DialogButton description (status, tag, content, popup style and a nested button list)
 * into on-screen dialogs and acts on what the user picks. The showButton family first requires a
 * status that is non-empty and not "0", passes the tag to DeepLinkHandler, and then opens either a
 * RealCheckDialogs (popup style "1" with a newStyle) or the generic button dialog. The generic
 * path builds a CustomObdarioDialogs for up to two buttons and a list dialog for more. Each pick
 * goes through handleDialogButton, which either opens a nested dialog or follows the tag as a deep
 * link with the user id appended, and then reports to the shared listener with the caller's
 * request code.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.view.RealCheckDialogs;

import java.util.ArrayList;
import java.util.List;

public class ButtonDialogHelper {
    /**
     * Holds the most recent two-button-or-fewer dialog; showButtonWithCancelable configures it
     * right after creation and the click callbacks fall back on it to find the picked button.
     */
    public CustomObdarioDialogs dialog;
    /**
     * When null, picks still dismiss dialogs and follow links, but nobody is told about them.
     */
    private ActionCallback listener = null;

    /**
     * This setter, setCallback and setListener all write the same field, so whichever runs last
     * wins.
     */
    public void setActionCallback(ActionCallback listener) {
        this.listener = listener;
    }

    public void setCallback(ActionCallback listener) {
        setActionCallback(listener);
    }

    /**
     * showDialog, showButtonDialog(4 args) and show are plain aliases that return exactly what
     * showButton returns.
     */
    public boolean showDialog(Context context, int requestCode, String userid, DialogButton dialogButton) {
        return showButton(context, requestCode, userid, dialogButton);
    }

    public boolean showButtonDialog(Context context, int requestCode, String userid, DialogButton dialogButton) {
        return showButton(context, requestCode, userid, dialogButton);
    }

    public boolean show(Context context, int requestCode, String userid, DialogButton dialogButton) {
        return showButton(context, requestCode, userid, dialogButton);
    }

    /**
     * Returns true whenever the status passes the check, even if DeepLinkHandler returns false and
     * nothing is shown; a null button, an empty status or status "0" gives false. Example: status
     * "1" with a tag that handleUrl rejects returns true with no dialog.
     */
    public boolean showButton(Context context, int requestCode, String userid, DialogButton dialogButton) {
        if (dialogButton != null && StringUtil.isNotEmpty(dialogButton.getStatus()) && (!"0".equals(dialogButton.getStatus()))) {
            // This if has no braces, so it governs the whole if-else below: a dialog appears only
            // when handleUrl returns true for the tag.
            if (DeepLinkHandler.handleUrl(dialogButton.getTag(), context))
                if (dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getPopup_style())
                        && "1".equals(dialogButton.getPopup_style())) {
                    showRealCheckDialog(context, dialogButton, userid, requestCode);
                } else {
                    // The parent's content becomes the dialog message and its nested button list
                    // becomes the dialog's buttons.
                    showButtonDialog(context, requestCode, dialogButton.getContent(), userid, dialogButton.getButton());
                }
            return true;
        }
        return false;
    }

    /**
     * Behaves like showButton, but afterwards applies isCancelable to the generic dialog; the
     * RealCheckDialogs path ignores the flag.
     */
    public boolean showButtonWithCancelable(Context context, int requestCode, String userid, DialogButton dialogButton, boolean isCancelable) {
        if (dialogButton != null && StringUtil.isNotEmpty(dialogButton.getStatus()) && (!"0".equals(dialogButton.getStatus()))) {
            if (DeepLinkHandler.handleUrl(dialogButton.getTag(), context))
                if (dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getPopup_style())
                        && "1".equals(dialogButton.getPopup_style())) {
                    showRealCheckDialog(context, dialogButton, userid, requestCode);
                } else {
                    showButtonDialog(context, requestCode, dialogButton.getContent(), userid, dialogButton.getButton());
                    // Relies on the five-argument showButtonDialog assigning the dialog field
                    // synchronously; when the list has more than two buttons or is null, the field
                    // still holds an earlier dialog or null.
                    try {
                        if (dialog != null) {
                            dialog.setCanceledOnTouchOutside(isCancelable);
                            dialog.setCancelable(isCancelable);
                        }
                    } catch (Exception e) {

                    }
                }
            return true;
        }
        return false;
    }

    /**
     * Maps one nested button to an ok-only dialog, and two to an ok/cancel dialog where index 0 is
     * cancel and index 1 is ok. A null list or any other count shows the dialog without setting a
     * type or button texts. Every handled pick follows a deep link with the user id appended, then
     * tells the listener.
     */
    private void showRealCheckDialog(Context context, DialogButton dialogButton, String userid, int requestCode){
        RealCheckDialogs dialogs= new RealCheckDialogs(context);
        dialogs.setDialogButton(dialogButton);

        if(dialogButton == null || dialogButton.getButton() == null){

        }else{
            int count = dialogButton.getButton().size();
            switch(count){
                case 1:
                    dialogs.setButtonText(dialogButton.getButton().get(0).getText(), "");
                    dialogs.setOkColor(dialogButton.getButton().get(0).getColor());
                    dialogs.setDialogType(DialogEnum.DialogType.ok, new RealCheckDialogs.OnDialogPickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick dialogPick, RealCheckDialogs realCheckDialogs, Object ob1, Object ob2) {
                            // An ok pick follows the button's own tag. Any other pick follows
                            // newStyle's verify_tag when it is non-empty, and otherwise falls back
                            // to the same tag.
                            if(DialogEnum.DialogPick.ok == dialogPick)
                            {
                                DialogButton button = dialogButton.getButton().get(0);
                                DeepLinkHandler.handleUrl(appendUserId(button.getTag(), userid), context);
                                // The listener receives the picked button both as the second and
                                // as the fourth argument.
                                if(listener != null) listener.onAction(requestCode, button, userid, button);
                            }else{
                                DialogButton button = dialogButton.getButton().get(0);
                                if(dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getNewStyle().getVerify_tag())) {
                                    DeepLinkHandler.handleUrl(appendUserId(dialogButton.getNewStyle().getVerify_tag(), userid), context);
                                }else{
                                    DeepLinkHandler.handleUrl(appendUserId(button.getTag(), userid), context);
                                }
                                if(listener != null) listener.onAction(requestCode, button, userid, button);
                            }
                        }
                    });
                    break;
                case 2:
                    // Index 1 supplies the ok text and colour and index 0 the cancel text and
                    // colour, matching the colour setters below.
                    dialogs.setButtonText(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText());
                    dialogs.setCancelColor(dialogButton.getButton().get(0).getColor());
                    dialogs.setOkColor(dialogButton.getButton().get(1).getColor());
                    dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new RealCheckDialogs.OnDialogPickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick dialogPick, RealCheckDialogs realCheckDialogs, Object ob1, Object ob2) {
                            if(DialogEnum.DialogPick.ok == dialogPick)
                            {
                                DialogButton button = dialogButton.getButton().get(1);
                                DeepLinkHandler.handleUrl(appendUserId(button.getTag(), userid), context);
                                if(listener != null) listener.onAction(requestCode, button, userid, button);
                            }
                            else if(DialogEnum.DialogPick.set == dialogPick)
                            {
                                DialogButton mButton = dialogButton.getButton().get(1);
                                if(dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getNewStyle().getVerify_tag())) {
                                    DeepLinkHandler.handleUrl(appendUserId(dialogButton.getNewStyle().getVerify_tag(), userid), context);
                                }else{
                                    DeepLinkHandler.handleUrl(appendUserId(mButton.getTag(), userid), context);
                                }
                                if(listener != null) listener.onAction(requestCode, mButton, userid, mButton);
                            }
                            else
                            {
                                DialogButton mButton = dialogButton.getButton().get(0);
                                DeepLinkHandler.handleUrl(appendUserId(mButton.getTag(), userid), context);
                                if(listener != null) listener.onAction(requestCode, mButton, userid, mButton);
                            }
                        }
                    });
                    break;
            }
        }
        dialogs.show();
    }

    /**
     * 显示列表dialog
     */
    public void showListDialog(Context context, String title, int requestCode, String userid, ArrayList<DialogButton> buttons){
        // A null list returns silently; an empty list skips the size check below, so nothing is
        // shown.
        if(buttons == null)return;
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(context);
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        int size = buttons.size();
        if(size > 0){
            boolean isOutCancel = false;
            for (int i = 0; i < size; i++) {
                DialogButton button = buttons.get(i);
                if(button == null)continue;
                // The menu id is the index in buttons, not the position in the shown list, so a
                // click maps straight back with buttons.get; null entries are skipped but keep
                // their indices.
                list.add(new ListDialogBinder.ListDialogBean(i, button.getText()));
                if(button.getTag() != null && "obdario://close".equals(button.getTag())){
                    isOutCancel = true;
                }
            }
            if(!isOutCancel){
                // The extra cancel row is added with menu id -1000.
                list.add(new ListDialogBinder.ListDialogBean(-1000, "取消"));
            }
            dialogs.setData(list);
            // A blank title falls back to "请选择".
            dialogs.setTitleText(!StringUtil.isNotEmpty(title) ? "请选择" : title);
            dialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                    DialogButton button = buttons.get(listDialogBean.getMenuId());
                    if(button == null) return;
                    // The list dialog is not a CustomObdarioDialogs, so null is passed and nothing
                    // is dismissed. The menu id, not requestCode, goes in as handleDialogButton's
                    // request code, while the listener gets requestCode with the menu id.
                    handleDialogButton(context, null, listDialogBean.getMenuId(), userid, button);
                    if(listener != null) listener.onAction(requestCode, listDialogBean.getMenuId(), userid, button);
                }
            });
            dialogs.show();
        }
    }

    /**
     * 控制操作;定义dialog显示列表;取每一个index,并在内部定义每一个控件的事件和按钮
     *
     */
    public void showButtonDialog(final Context context, final int requestCode, String title, final String userid, final ArrayList<DialogButton> buttons) {
        // More than two buttons go to the list dialog. Up to two build a CustomObdarioDialogs
        // stored in the dialog field, replacing any earlier one. A null list only shows a toast
        // that includes the request code.
        if(buttons != null){
            int size = buttons.size();
            if(size>2){
                showListDialog(context, title, requestCode, userid, buttons);
            }else{
                // A new instance replaces the field on every call, so callbacks of older dialogs
                // that read the field see the newest dialog.
                dialog = new CustomObdarioDialogs(context);
                dialog.setTitle("温馨提示");
                if(StringUtil.isNotEmpty(title)){
                    dialog.setMessage(title);
                }else{
                    // An empty title shows this fixed message instead.
                    dialog.setMessage("操作失败,权限不足");
                }
                dialog.setCancelable(true);

                String text = null;
                String text1 = null;
                String text2 = null;

                DialogButton button = null;
                DialogButton button1 = null;
                // With an empty list no button type is set, yet the dialog is still shown below.
                if(size>0){
                    button = buttons.get(0);
                    text = button.getText();
                    if(size==1) {
                        dialog.setOkButton(button);
                        // A single button with empty text is labelled "送礼物".
                        dialog.setButtonText(StringUtil.isNotEmpty(text) ? text : "送礼物", null, null);
                        dialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object dialogButton0, Object dialogButton1) {
                                DialogButton tempButton = null;
                                AppLogs.log("EventActivated==1");
                                // In the one-button dialog only ok picks are handled. The button
                                // comes from the dialog passed to the callback and, when that
                                // yields nothing, from the field.
                                if(DialogEnum.DialogPick.ok.equals(result)){
                                    try{
                                        tempButton = (DialogButton) dialog.getOkButton();
                                    }catch (Exception e){

                                    }
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) ButtonDialogHelper.this.dialog.getOkButton();
                                        }catch (Exception e){
                                        }
                                    }
                                    // Passing the field lets handleDialogButton dismiss this
                                    // dialog before it opens a nested one.
                                    handleDialogButton(context, ButtonDialogHelper.this.dialog, requestCode, userid, tempButton);
                                    if(listener != null) listener.onAction(requestCode, ButtonDialogHelper.this.dialog, userid, tempButton);
                                }
                            }
                        });
                    }
                }else{
                    text = "送礼物";
                }
                // With two buttons, index 1 is the ok button and index 0 the cancel button, with
                // "送礼物" and "取消" as fallback labels for empty text.
                if(size>1) {
                    button1 = buttons.get(1);
                    text1 = button1.getText();
                    if (size == 2) {
                        dialog.setOkButton(button1);
                        dialog.setCancelButton(button);
                        dialog.setButtonText(StringUtil.isNotEmpty(text1) ? text1 : "送礼物", StringUtil.isNotEmpty(text) ? text : "取消", null);
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object dialogButton0, Object dialogButton1) {
                                DialogButton tempButton = null;
                                AppLogs.log("EventActivated==2");
                                if (DialogEnum.DialogPick.ok.equals(result)) {
                                    // The picked button is looked up in order: the callback
                                    // argument, then the callback's dialog, then the field. Each
                                    // step is tried only while the result is still null.
                                    tempButton = (DialogButton) dialogButton0;
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) dialog.getOkButton();
                                        }catch (Exception e){

                                        }
                                    }
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) ButtonDialogHelper.this.dialog.getOkButton();
                                        }catch (Exception e){
                                        }
                                    }
                                    handleDialogButton(context, ButtonDialogHelper.this.dialog, requestCode, userid, tempButton);
                                    if(listener != null) listener.onAction(requestCode, ButtonDialogHelper.this.dialog, userid, tempButton);
                                }
                                // A cancel pick goes through the same lookup chain with the cancel
                                // button; picks other than ok and cancel do nothing here.
                                if(DialogEnum.DialogPick.cancel.equals(result)){
                                    tempButton = (DialogButton) dialogButton1;
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) dialog.getCancelButton();
                                        }catch (Exception e){

                                        }
                                    }
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) ButtonDialogHelper.this.dialog.getCancelButton();
                                        }catch (Exception e){
                                        }
                                    }
                                    handleDialogButton(context, ButtonDialogHelper.this.dialog, requestCode, userid, tempButton);
                                    if(listener != null) listener.onAction(requestCode, ButtonDialogHelper.this.dialog, userid, tempButton);
                                }
                            }
                        });
                    }
                }
                if(size>2){
                    text2 = buttons.get(2).getText();
                    if(size >= 3) {
                        dialog.setOkButton(button1);
                        dialog.setCancelButton(button);
                        dialog.setButtonText(StringUtil.isNotEmpty(text1) ? text1 : "送礼物", StringUtil.isNotEmpty(text) ? text : "取消",
                                text2);
                        // The third text becomes the retry label, but only ok and cancel picks are
                        // handled in this callback.
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel_retry, new CustomObdarioDialogs.DialogCallback() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object dialogButton0, Object dialogButton1) {
                                DialogButton tempButton = null;
                                AppLogs.log("EventActivated==3");
                                if (DialogEnum.DialogPick.ok.equals(result)) {
                                    tempButton = (DialogButton) dialogButton0;
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) dialog.getOkButton();
                                        }catch (Exception e){

                                        }
                                    }
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) ButtonDialogHelper.this.dialog.getOkButton();
                                        }catch (Exception e){
                                        }
                                    }
                                    handleDialogButton(context, ButtonDialogHelper.this.dialog, requestCode, userid, tempButton);
                                    if(listener != null) listener.onAction(requestCode, ButtonDialogHelper.this.dialog, userid, tempButton);
                                }
                                if(DialogEnum.DialogPick.cancel.equals(result)){
                                    tempButton = (DialogButton) dialogButton1;
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) dialog.getCancelButton();
                                        }catch (Exception e){

                                        }
                                    }
                                    if(tempButton == null){
                                        try{
                                            tempButton = (DialogButton) ButtonDialogHelper.this.dialog.getCancelButton();
                                        }catch (Exception e){
                                        }
                                    }
                                    handleDialogButton(context, ButtonDialogHelper.this.dialog, requestCode, userid, tempButton);
                                    if(listener != null) listener.onAction(requestCode, ButtonDialogHelper.this.dialog, userid, tempButton);
                                }
                            }
                        });
                    }
                }
                // Shown for every list of zero to two buttons, including an empty one.
                dialog.show();
            }
        }else
            ToastUtil.show("数据错误(" + requestCode + ")");
    }

    /**
     * 响应按钮消息;通过内部定义事件和操作类型
     */
    public void handleDialogButton(Context context, final CustomObdarioDialogs dialog, int requestCode, String userid, DialogButton dialogButton) {
        // A null button does nothing, so the lookup chains above may end in null safely.
        if (dialogButton == null) return;
        String status = dialogButton.getStatus();
        String tag = (dialogButton.getTag());
        String content = dialogButton.getContent();
        ArrayList<DialogButton> curButtons = dialogButton.getButton();
        // A non-empty status other than "0" marks a button that opens another dialog. The current
        // dialog is dismissed first, then showButtonDialog runs with this button's content as the
        // message and its own nested list, so dialogs can chain to any depth.
        if (StringUtil.isNotEmpty(status)
                && (!"0".equals(status))) {
            if(dialog != null)
                dialog.dismiss();
            showButtonDialog(context, requestCode, content, userid, curButtons);
        } else {
            // Otherwise the button's tag is followed as a deep link with the user id appended.
            if (!DeepLinkHandler.handleUrl(appendUserId(tag, userid), context))
                ;
        }
    }

    public String appendUserId(String url, String userId){
        if(StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(userId) && url.indexOf("userid") == -1 ){
            if(url.indexOf("?") == -1){
                url = url + "?userid=" + userId;
            }else{
                // the query string already exists, so separate the new parameter unless a separator ends the url
                url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "userid=" + userId;
            }

        }
        return url;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
