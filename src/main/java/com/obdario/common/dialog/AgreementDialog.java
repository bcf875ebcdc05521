/*
 * Shows the agreement and privacy notice, with four clickable spans on the bracketed document
 * titles and agree or decline buttons. The mode decides the button labels, the text styling and
 * whether Back can cancel the dialog. Agreeing saves a flag through AppConfig, sets the static
 * ApplicationBase.agreementShown and then notifies the listener. Declining only notifies the
 * listener. onClick never dismisses the dialog, so closing it or leaving the app is up to the
 * AgreementListener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView disagreeText;
    private TextView agreeText;
    private TextView contentText;
    private TextView titleText;
    private String agreementText = "星语重视并致力保障您的个人隐私，我们根据监管要求更新了《用户协议》和《隐私政策》，特说明如下：\n\n"+
        "1.为更好的帮您找到心仪的朋友，会根据您设置的择偶条件来向您做推荐；\n"+
            "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；\n"+
            "3.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n"+
            "4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n"+
            "5.点击同意即表示您已阅读并同意全部条款。\n\n"+
            "我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击《用户协议》和《隐私政策》进行了解。";
    private Window window;
    /**
     * These three values are handled by the switch in setupContent. Any other mode keeps the
     * labels from the layout and stays cancelable.
     */
    public static final int MODE_DECLINE_EXITS = 0;
    public static final int MODE_CONTINUE_PROMPT = 1;
    public static final int MODE_WELCOME = 2;
    private int mode;

    /**
     * setupContent must run after setContentView, because it looks up views with findViewById on
     * the dialog.
     */
    public AgreementDialog(Context context, int mode) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.agreement_dialog, null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mode = mode;
        setupContent(context);
        if (null != window) {
            NearColorManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * Marks the first and last occurrence of each title, which are two separate places in this
     * text, so four spans cover four different ranges. If a title appeared only once, its first
     * and last spans would share one range.
     */
    private void setupContent(Context context) {
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.title_tv);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(agreementText);
        int firstAgreementIndex = agreementText.indexOf("用户协议");
        int lastAgreementIndex = agreementText.lastIndexOf("用户协议");
        int firstPolicyIndex = agreementText.indexOf("隐私政策");
        int lastPolicyIndex = agreementText.lastIndexOf("隐私政策");

        // Each title is four characters long, so the range from index-1 to index+5 (end exclusive)
        // takes in both surrounding brackets. For example, a title at 30 is marked over 29 to 34.
        // index > 0 excludes a missing title (-1) and keeps the start at 0 or above.
        if (firstAgreementIndex > 0 && firstAgreementIndex < agreementText.length() - 5) {
            FirstUserAgreementSpan firstUserAgreementSpan = new FirstUserAgreementSpan(this);
            spanBuilder.setSpan(firstUserAgreementSpan, firstAgreementIndex - 1, firstAgreementIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (lastAgreementIndex > 0 && lastAgreementIndex < agreementText.length() - 5) {
            LastUserAgreementSpan lastUserAgreementSpan = new LastUserAgreementSpan(this);
            spanBuilder.setSpan(lastUserAgreementSpan, lastAgreementIndex - 1, lastAgreementIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (firstPolicyIndex > 0 && firstPolicyIndex < agreementText.length() - 5) {
            FirstPrivacyPolicySpan firstPrivacyPolicySpan = new FirstPrivacyPolicySpan(this);
            spanBuilder.setSpan(firstPrivacyPolicySpan, firstPolicyIndex - 1, firstPolicyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (lastPolicyIndex > 0 && lastPolicyIndex < agreementText.length() - 5) {
            LastPrivacyPolicySpan lastPrivacyPolicySpan = new LastPrivacyPolicySpan(this);
            spanBuilder.setSpan(lastPrivacyPolicySpan, lastPolicyIndex - 1, lastPolicyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentText.setText(spanBuilder);
        // LinkMovementMethod is what sends taps on the spans to their onClick. The translucent
        // highlight hides the tap highlight colour.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(getContext().getResources().getColor(R.color.translucent_background));

        disagreeText = (TextView) findViewById(R.id.tv_no);
        disagreeText.setOnClickListener(this);
        agreeText = (TextView) findViewById(R.id.tv_yes);
        agreeText.setOnClickListener(this);

        switch (mode) {
            case MODE_DECLINE_EXITS:
                titleText.setText("欢迎使用星语！");
                agreeText.setText("同意");
                disagreeText.setText("不同意并退出APP");
                // Back cannot close the dialog here, so the user must pick one of the two buttons.
                // MODE_CONTINUE_PROMPT does the same.
                setCancelable(false);
                break;
            case MODE_CONTINUE_PROMPT:
                titleText.setText("星语用户协议和隐私权政策提示");
                agreeText.setText("同意并继续");
                disagreeText.setText("不同意");
                disagreeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                disagreeText.setTextColor(ContextCompat.getColor(context,R.color.common_c_888888));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                setCancelable(false);
                break;
            // Only this mode keeps the constructor's setCancelable(true).
            case MODE_WELCOME:
                titleText.setText("欢迎使用星语！");
                agreeText.setText("同意");
                disagreeText.setText("不同意");
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no: {
                if (listener != null) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            }
            case R.id.tv_yes: {
                // The persisted flag and the static field are both set before the listener is
                // notified, so the listener already sees the agreement as accepted.
                AppConfig.putBoolean("agreement_dialog_show", true);
                ApplicationBase.agreementShown = true;
                if (listener != null) {
                    listener.onAgreementDialogClick(true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Base for the four title spans: its onClick does nothing, and updateDrawState removes the
     * underline and applies the link colour. It is an inner class, so it needs the dialog for
     * getContext.
     */
    class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(View v) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getContext().getResources().getColor(R.color.c_4f7daf));
        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    private AgreementListener listener;

    public interface AgreementListener {
        void onAgreementDialogClick(boolean isAgree);
    }

}
