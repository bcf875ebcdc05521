/*
 * Shows a dialog for sending one greeting message to a chosen number of people at once. On first
 * creation it runs a load task that returns a BatchAccostBean through doAfterAscTask, which fills
 * the title, hint, button text, tips and a horizontal list of count options drawn by
 * AccostNumBinder. Tapping the send area takes the typed text, or the hint if nothing is typed,
 * checks that the binder has a selected count, and runs a send task whose result comes back
 * through the same doAfterAscTask. Call setSource before the dialog is first shown, because
 * onCreate reads it.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.obdario.R;
import com.obdario.config.ConfigManager;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 批量打招呼弹窗
 */
public class AccostDialog extends Dialog implements View.OnClickListener, AsyncTaskCallback {

    /**
     * Backs the adapter and holds only AccostNumBean entries; each load result replaces its
     * contents completely.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private RoundedImageView backgroundImage;
    private TextView accostText;
    private ImageView closeButton;
    private SVGAImageView sendGiftView;
    private EditText accostEdit;
    private TextView ensureText;
    private LinearLayout accostLayout;
    private String source;
    /**
     * Kept as a field so that onClick can read the count the user picked through its selectedItem.
     */
    private AccostNumBinder numBinder;
    private TextView tipsText;
    private LinearLayout tipsLayout;
    private CardView cardView;
    private CheckBox notipsCheckBox;

    private Window window;

    /**
     * Counted in two-byte units. The filter allows maxLength * 2 = 50 GB18030 bytes, which is 25
     * common Chinese characters or 50 ASCII letters.
     */
    private int maxLength  = 25;
    private RecyclerView recyclerView;

    /**
     * Views are wired before setContentView. Back can cancel the dialog, but a touch outside it
     * cannot. The window wraps its content, is centred vertically, and has the colour theme
     * applied to its decor view.
     */
    public AccostDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.accost_dialog, null);
        initView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != window) {
            NearColorManager.getInstance().allApplication(window.getDecorView());
        }

    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(com.rensavio.im.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Count options scroll sideways, with an 8dp gap between items.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置Item间距
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtils.dip2px(ApplicationBase.instance, 8)));


        adapter = new MultiTypeAdapter(items);
        numBinder = new AccostNumBinder();
        // Only AccostNumBean is registered, so items must never hold any other type.
        adapter.register(BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean.class, numBinder);
        recyclerView.setAdapter(adapter);

        cardView = view.findViewById(com.mianmian.liao.R.id.cardView);
        // Tapping the card body only closes the soft keyboard; see the cardView case in onClick.
        cardView.setOnClickListener(this);
        backgroundImage = view.findViewById(R.id.iv_bg);
        accostText = view.findViewById(R.id.tv_accost);
        closeButton = view.findViewById(R.id.iv_close);
        sendGiftView = view.findViewById(R.id.iv_send_gift);
        closeButton.setOnClickListener(this);

        accostEdit = view.findViewById(R.id.et_accost);
        // lengthFilter is a field initializer, and field initializers run before the constructor
        // body, so it is already set when initView uses it.
        accostEdit.setFilters(new InputFilter[]{lengthFilter});
        ensureText = view.findViewById(com.mianmian.liao.R.id.tv_ensure);
        accostLayout = view.findViewById(R.id.rel_accost);
        accostLayout.setOnClickListener(this);
        tipsLayout = view.findViewById(R.id.ll_tips);
        tipsText = view.findViewById(com.rensavio.im.R.id.tv_tips);
        notipsCheckBox = view.findViewById(R.id.checkBox);
        // The key ends with the user id, so each account keeps its own setting. The default "1"
        // means the box starts checked when nothing is stored.
        boolean isCheck = "1".equals(PreferenceHelper.getInstance().getString("common_key_show_accost_dialog_notips_" + UserManager.getInstance().getUserId(), "1"));

        notipsCheckBox.setChecked(isCheck);
        notipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String check = isChecked ? "1" : "0";
                // Saved at once on every toggle, not only when a message is sent.
                PreferenceHelper.getInstance().putString("common_key_show_accost_dialog_notips_" + UserManager.getInstance().getUserId(), check);
            }
        });

    }

    @Override
    public void doAfterAscTask(final BaseBean baseBean) {
        if (baseBean instanceof BatchAccostAsyncTaskNew.BatchAccostBean) {
            BatchAccostAsyncTaskNew.BatchAccostBean bean = (BatchAccostAsyncTaskNew.BatchAccostBean) baseBean;
            ImageLoader2.getInstance().loadImage(getContext(), bean.getImg_url(), backgroundImage, 0, null);
            // The server's custom message becomes the hint, and onClick sends the hint when the
            // user types nothing.
            accostEdit.setHint(TextUtils.isEmpty(bean.getCustom_msg()) ? "" : bean.getCustom_msg());
            ensureText.setText(TextUtils.isEmpty(bean.getButton())?"":bean.getButton());
            accostText.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
            // Clearing, adding and then notifying replaces the options instead of appending to the
            // previous load.
            items.clear();

            items.addAll(bean.getAccost_num());
            adapter.notifyDataSetChanged();

            if (!StringUtils2.isEmpty(bean.getTips())) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(StringUtils2.nullToEmpty(bean.getTips()));
            } else {
                tipsLayout.setVisibility(View.GONE);
            }

            // Stored per user. A null hide_time is saved as an empty string.
            PreferenceHelper.getInstance().putString("common_key_accost_dialog_hide_time_" + UserManager.getInstance().getUserId(), StringUtils2.nullToEmpty(bean.getHide_time()));
        } else if (baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            // For errno 303 only a toast is shown, and the dialog stays open so the user can try
            // again.
            if (baseBean.getErrno() == 303) {
                ToastUtils.show(baseBean.getContent());

            } else if (baseBean.getErrno() == 619) {
                // For errno 619 the dialog is dismissed first. FLAG_ACTIVITY_NEW_TASK is needed
                // because the activity is started from the application object, not from an
                // Activity.
                dismiss();
                Intent intent = new Intent(getContext(), CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend bean = (BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean;
                DialogButton dialogButton = bean.data;
                //附加按钮
                if (dialogButton != null && ListUtil.isNotEmpty(dialogButton.getButton())) {
                    dismiss();
                    new ButtonDialogHelper().showDialog(getContext(), 0, "", bean.data);
                } else {
                    // The click time is recorded only when the dialog was opened from the message
                    // list source.
                    if (AccostSource.messageList.equals(source)) {
                        String loginUserID = UserManager.getInstance().getUserId();
                        PreferenceHelper.getInstance().putLong("common_key_click_accost_timestamp_" + loginUserID, System.currentTimeMillis());
                    }
                    ToastUtils.show(baseBean.getContent());
                    dismiss();
                }
            }
        }

    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case com.mianmian.liao.R.id.cardView:
                KeyboardUtil.hideKeyboard(getContext(), accostEdit); //收起键盘
                break;
            case R.id.rel_accost:
                UmengTracker.onEvent(UmengTracker.ACCOST_DIALOG_SEND);
                String msg = "";
                //用户输入的为空的情况下，使用hint中的写入的信息
                if (TextUtils.isEmpty(accostEdit.getText())) {
                    msg = TextUtils.isEmpty(accostEdit.getHint()) ? "" : accostEdit.getHint().toString();
                } else {
                    msg = accostEdit.getText().toString();
                }
                // msg is empty only when both the typed text and the hint are empty. The prompt's
                // wording depends on useGreetWording.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show(ConfigManager.getInstance().useGreetWording() ? "请先输入打招呼信息！" : "请先输入搭讪信息！");
                } else {
                    // Sending needs a selected item whose selected flag is exactly "1". A missing
                    // binder or no selection shows a toast instead.
                    if (null == numBinder || null == numBinder.selectedItem || !"1".equals(numBinder.selectedItem.getSelected())) {
                        ToastUtils.show(ConfigManager.getInstance().useGreetWording() ? "请先选择打招呼人数！" : "请先选择搭讪人数！");
                    } else {
                        // The dialog stays open here, and doAfterAscTask closes it or keeps it
                        // once the result arrives.
                        new BatchAccostSendAsyncTaskNew(this, msg, numBinder.selectedItem.getNum()).executeTask();
                        //批量打招呼
                        if(notipsCheckBox.isChecked()) {
                            // Only when the box is checked: the message and count are stored as
                            // JSON, together with the current time, under per-user keys.
                            BatchAccostParams batchAccostParams = new BatchAccostParams(msg, numBinder.selectedItem.getNum());
                            String toJson = new GsonParse().toJson(batchAccostParams);
                            PreferenceHelper.getInstance().putString("common_key_batch_accost_params_" + UserManager.getInstance().getUserId(), StringUtils2.nullToEmpty(toJson));
                            PreferenceHelper.getInstance().putLong("common_key_accost_dialog_hide_timestamp_" + UserManager.getInstance().getUserId(), System.currentTimeMillis());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs once, on the first show, so the load task starts only then. A null
        // source is sent as an empty string.
        super.onCreate(savedInstanceState);
        new BatchAccostAsyncTaskNew(this, ApplicationBase.getUserInfo().getGender(), StringUtil.nullToEmpty(source)).executeTask(new Void[0]);
    }

    @Override
    public void show() {
        super.show();

        // Started after super.show, so the view is already laid out when the animation begins.
        startHeartbeatAnimation();

    }

    /**
     * Holds the source values that doAfterAscTask compares against source.
     */
    public interface AccostSource {
        String messageList = "message_list";
    }

    public void setSource(String source) {
        this.source = source;
    }

    private void startHeartbeatAnimation() {
        ConfigManager.getInstance().startSvgaAnimation(sendGiftView, true);
    }

    @Override
    public void dismiss() {
        // Every closing path, including errno 619 and the handoff to the button dialog, passes
        // through here, so the image is reset each time.
        sendGiftView.clearAnimation();
        //心形跳动最后恢复未选中状态。
        sendGiftView.setImageResource(R.drawable.heartbeat);
        super.dismiss();
    }

    //输入长度限制
    InputFilter lengthFilter = new InputFilter() {
        // Adds the GB18030 byte length of the existing text, less the replaced range, to that of
        // the inserted text. Common
        // Chinese characters take 2 bytes and ASCII takes 1. Example: 20 Chinese characters (40
        // bytes) plus 6 letters (46 bytes) is accepted. Pasting 3 more Chinese characters gives 52
        // bytes, which is more than 50, so the whole insertion is rejected and nothing is
        // truncated.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int destCount = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                        + source.subSequence(start, end).toString().getBytes("GB18030").length;
                if (destCount > maxLength * 2) {
                    return "";
                } else {
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset is not supported, every insertion is rejected.
                return "";
            }
        }
    };

    /**
     * Message and count, both kept as strings, that onClick serialises with GsonParse into the
     * per-user batch params preference.
     */
    public static class BatchAccostParams implements Serializable {

        /**
         * 打招呼内容
         */
        private String custom_msg;
        /**
         * 打招呼人数
         */
        private String num;

        public BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

}
