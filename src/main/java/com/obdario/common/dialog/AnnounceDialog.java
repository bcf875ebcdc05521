/*
 * Shows a single-button announcement: showMessage sets the text and shows the dialog, and the
 * confirm button dismisses it and then calls the listener's onEnsure. Outside taps are disabled
 * and onBackPressed is empty, so in practice the confirm button is the only way to close it. Only
 * onEnsure of OnAnnounceListener is called here.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.obdario.R;

public class AnnounceDialog extends Dialog implements View.OnClickListener {

    private OnAnnounceListener listener;
    private TextView messageView;
    private TextView confirmView;
    private Window window;

    public AnnounceDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.announce_dialog, null);
        initView(v);

        // The back key is handled by the empty onBackPressed below, so this flag does not make the
        // dialog close on back.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (null != window){
            NearColorManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_announce_desc);

        // This id comes from com.mianmian.liao.R, not com.obdario.R; the case in onClick uses the
        // same class and must keep matching it.
        confirmView = (TextView) view.findViewById(com.mianmian.liao.R.id.tv_ensure);

        confirmView.setOnClickListener(this);
    }

    /**
     * Swallows the back key even though the dialog is marked cancelable.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 设置信息
     */
    public void showMessage(String message) {

        // A null or empty message clears any earlier text rather than keeping it.
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);

        show();

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case com.mianmian.liao.R.id.tv_ensure://确定
                // The dialog is already dismissed by the time onEnsure runs.
                dismiss();
                if (listener != null) {
                    listener.onEnsure();
                }
                break;
        }
    }

    public interface OnAnnounceListener {
        void onEnsure();           //确定
        void cancel();             //关闭
    }

    public void setListener(OnAnnounceListener listener) {
        this.listener = listener;
    }

}
