package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The input bar at the bottom of a chat (model 0) or chat room (model 1): the voice/keyboard
 * switch (R.id.backButton), the text box (R.id.editText) or the hold-to-talk button (R.id.tv_speak),
 * the send button (R.id.sendButton), the quick message button and, in a room, "top" (getCbTop); under
 * it a row of function buttons, each with a red point: 0 gift, 1 call, 2 album, 3 emoji, 4 more,
 * 5 red packet, 6 the room's extra entry. A tap on a function reports its id and whether its panel
 * is now open (emoji 3 and more 4 open and close a panel; the others just act).
 */
public class ChatBottomInputView extends LinearLayout {

    public static final int MODEL_CHAT = 0;
    public static final int MODEL_ROOM = 1;

    public static final int FUNCTION_GIFT = 0;
    public static final int FUNCTION_CALL = 1;
    public static final int FUNCTION_ALBUM = 2;
    public static final int FUNCTION_EMOJI = 3;
    public static final int FUNCTION_MORE = 4;
    public static final int FUNCTION_RED_PACKET = 5;
    public static final int FUNCTION_EXTRA = 6;
    /** A chat's menu of the partner (profile, clear, report, block), which the chat screen handles as id 7. */
    public static final int FUNCTION_CHAT_MENU = 7;

    private static final String[] FUNCTION_LABELS = {"礼物", "通话", "相册", "表情", "更多", "红包", "玩法", "菜单"};

    /** A tap on a function button. */
    public interface OnFunctionClickListener {
        void onClick(View view, int id, boolean isOpen);
    }

    private OnFunctionClickListener listener;
    private int model = MODEL_CHAT;
    private boolean interceptClick;
    private boolean built;
    /** Raised above the keyboard line (a panel such as the red packet form sits under it). */
    private boolean raised;

    private RelativeLayout editTextBox;
    private CheckBox cbTop;
    private LinearLayout functionRow;
    private final SparseArray<FrameLayout> functionButtons = new SparseArray<>();
    private final SparseArray<View> redPoints = new SparseArray<>();
    private final SparseBooleanArray panelShown = new SparseBooleanArray();

    public ChatBottomInputView(Context context) {
        this(context, null);
    }

    public ChatBottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView();
    }

    /** Builds the bar (again harmless). */
    public void initView() {
        if (built) {
            return;
        }
        built = true;
        Context context = getContext();
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(12, 8, 12, 8);

        ImageView backButton = new ImageView(context);
        backButton.setId(R.id.backButton);
        inputRow.addView(backButton, new LayoutParams(72, 72));

        editTextBox = new RelativeLayout(context);
        EditText editText = new EditText(context);
        editText.setId(R.id.editText);
        editText.setMaxLines(4);
        editTextBox.addView(editText, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView speak = new TextView(context);
        speak.setId(R.id.tv_speak);
        speak.setText("按住 说话");
        speak.setGravity(Gravity.CENTER);
        speak.setVisibility(GONE);
        editTextBox.addView(speak, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        inputRow.addView(editTextBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ImageView quickMessage = new ImageView(context);
        quickMessage.setId(R.id.quick_message_btn);
        inputRow.addView(quickMessage, new LayoutParams(72, 72));

        cbTop = new CheckBox(context);
        cbTop.setText("置顶");
        cbTop.setVisibility(GONE);
        inputRow.addView(cbTop);

        TextView send = new TextView(context);
        send.setId(R.id.sendButton);
        send.setText("发送");
        send.setPadding(16, 8, 16, 8);
        inputRow.addView(send);

        SVGAImageView svga = new SVGAImageView(context);
        svga.setId(R.id.svga);
        svga.setVisibility(GONE);
        inputRow.addView(svga, new LayoutParams(72, 72));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        functionRow = new LinearLayout(context);
        functionRow.setOrientation(HORIZONTAL);
        functionRow.setPadding(12, 4, 12, 8);
        addView(functionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildFunctions();
    }

    /** The functions of the model: a chat has the call button, a room the red packet and extra ones. */
    private void buildFunctions() {
        functionRow.removeAllViews();
        functionButtons.clear();
        redPoints.clear();
        int[] ids = model == MODEL_ROOM
                ? new int[]{FUNCTION_GIFT, FUNCTION_ALBUM, FUNCTION_EMOJI, FUNCTION_RED_PACKET, FUNCTION_EXTRA, FUNCTION_MORE}
                : new int[]{FUNCTION_GIFT, FUNCTION_CALL, FUNCTION_ALBUM, FUNCTION_EMOJI, FUNCTION_MORE, FUNCTION_CHAT_MENU};
        for (final int id : ids) {
            FrameLayout button = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            button.addView(icon, new FrameLayout.LayoutParams(64, 64, Gravity.CENTER));
            TextView label = new TextView(getContext());
            label.setText(FUNCTION_LABELS[id]);
            label.setTextSize(11);
            button.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
            View point = new View(getContext());
            point.setBackgroundColor(Color.RED);
            point.setVisibility(GONE);
            button.addView(point, new FrameLayout.LayoutParams(14, 14, Gravity.END | Gravity.TOP));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFunctionClick(v, id);
                }
            });
            functionRow.addView(button, new LayoutParams(0, 96, 1f));
            functionButtons.put(id, button);
            redPoints.put(id, point);
        }
    }

    private void onFunctionClick(View view, int id) {
        if (interceptClick && id != FUNCTION_EMOJI && id != FUNCTION_MORE) {
            // The room takes over these taps (it handles them as its own entries).
            if (listener != null) {
                listener.onClick(view, id, false);
            }
            return;
        }
        boolean open = false;
        if (id == FUNCTION_EMOJI || id == FUNCTION_MORE) {
            open = !panelShown.get(id);
            for (int i = 0; i < panelShown.size(); i++) {
                setButtonState(false, panelShown.keyAt(i), false);
            }
            panelShown.clear();
            panelShown.put(id, open);
            setButtonState(open, id, true);
        }
        if (listener != null) {
            listener.onClick(view, id, open);
        }
    }

    public void setOnClickFuctionListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    /** 0 a one-to-one chat, 1 a chat room ("top" and the room's functions show). */
    public void setModel(int model) {
        this.model = model;
        if (cbTop != null) {
            cbTop.setVisibility(model == MODEL_ROOM ? VISIBLE : GONE);
        }
        if (functionRow != null) {
            buildFunctions();
        }
    }

    /** The room handles the function taps itself (no panel toggling but for emoji and more). */
    public void setInterceptClick(boolean interceptClick) {
        this.interceptClick = interceptClick;
    }

    public CheckBox getCbTop() {
        return cbTop;
    }

    public RelativeLayout getEditTextBox() {
        return editTextBox;
    }

    /**
     * Marks a function button as open or closed.
     *
     * @param notify unused by the bar itself: the caller tells its own panels
     */
    public void setButtonState(boolean open, int id, boolean notify) {
        FrameLayout button = functionButtons.get(id);
        if (button != null) {
            button.setSelected(open);
        }
    }

    /** Records whether the panel of a function is open. */
    public void setPanelShown(boolean shown, int id) {
        panelShown.put(id, shown);
        setButtonState(shown, id, false);
    }

    public void setPanelVisible(boolean visible, int id, boolean notify) {
        setPanelShown(visible, id);
    }

    public void showPanel(boolean show, int id) {
        setPanelShown(show, id);
    }

    /** Whether the emoji or more panel is open. */
    public boolean isPanelOpen() {
        return panelShown.get(FUNCTION_EMOJI) || panelShown.get(FUNCTION_MORE);
    }

    /** Keeps the bar above a panel under it. */
    public void raisePanel() {
        raised = true;
        setTranslationY(0f);
        bringToFront();
    }

    /** Back to its place with no panel open. */
    public void resetPanel() {
        raised = false;
        panelShown.clear();
        for (int i = 0; i < functionButtons.size(); i++) {
            functionButtons.valueAt(i).setSelected(false);
        }
    }

    public void setRedPointVisible(int id, boolean visible) {
        View point = redPoints.get(id);
        if (point != null) {
            point.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void updateRedPoint(int id, boolean visible) {
        setRedPointVisible(id, visible);
    }

    /** Lays the red points out again after several changed. */
    public void updateRedPoints() {
        functionRow.requestLayout();
    }

    /** The air drop entry (the extra function) shows its red point. */
    public boolean isAirdropPointVisible() {
        View point = redPoints.get(FUNCTION_EXTRA);
        return point != null && point.getVisibility() == VISIBLE;
    }

    /** A picture (url) replacing a function's icon, e.g. the gift of the day on the gift button; hidden when show is false. */
    public void setGiftIcon(String url, int id, boolean show) {
        FrameLayout button = functionButtons.get(id);
        if (button == null) {
            return;
        }
        ImageView icon = (ImageView) button.getChildAt(0);
        if (show && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, icon);
        } else {
            icon.setImageDrawable(null);
        }
    }

    public void updateIcon(String url, int id, boolean show) {
        setGiftIcon(url, id, show);
    }

    /** Sets a function button's label. */
    public void updateFont(int id, String text) {
        FrameLayout button = functionButtons.get(id);
        if (button != null) {
            ((TextView) button.getChildAt(1)).setText(text);
        }
    }

    /** Redraws the gift button (the count of functions the chat shows is given). */
    public void refreshGiftView(int functionCount) {
        FrameLayout gift = functionButtons.get(FUNCTION_GIFT);
        if (gift != null) {
            gift.setVisibility(functionCount > 0 ? VISIBLE : GONE);
            gift.invalidate();
        }
    }
}
