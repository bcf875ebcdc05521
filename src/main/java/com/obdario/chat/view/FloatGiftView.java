/*
 * Builds a small column with the gift's image above its text, and keeps the last BubbleGiftInfo
 * set along with the userid it names. setBubbleGiftInfo fills the views and sets the view's
 * visibility from the info's flag. A tap opens the current info's tag through DeepLinkHandler when
 * the tag is not empty.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.user.model.BubbleGiftInfo;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

/**
 * The gift bubble that floats over a chat: the gift's image and text for the chat with userid; a
 * tap follows the bubble's link. Visibility changes reach the listener of CommonStateListenerView.
 */
public class FloatGiftView extends CommonStateListenerView {
    private final ImageView giftImage;
    private final TextView giftText;
    /**
     * Starts as an instance rather than null, so the click handler and getBubbleGiftBean need no
     * null check.
     */
    private BubbleGiftInfo bubbleGiftInfo = new BubbleGiftInfo();
    /**
     * getUserid never returns null: this starts as "", and both setters turn null into "".
     */
    private String userid = "";

    public FloatGiftView(Context context) {
        this(context, null);
    }

    public FloatGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        giftImage = new ImageView(context);
        // 48 dp image, e.g. 144 px at density 3.0.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        box.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        giftText = new TextView(context);
        box.addView(giftText);
        addView(box);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the tap happens, so it follows the latest info set.
                if (!TextUtils.isEmpty(bubbleGiftInfo.getTag())) {
                    DeepLinkHandler.handleUrl(bubbleGiftInfo.getTag(), getContext());
                }
            }
        });
    }

    /** Shows the bubble (when it is to be visible) for its chat. */
    public void setBubbleGiftInfo(BubbleGiftInfo info) {
        // A null info is ignored, and the previous bubble stays as it is.
        if (info == null) return;
        bubbleGiftInfo = info;
        userid = info.getUserid() == null ? "" : info.getUserid();
        // With no image url, the image already in the view is kept.
        if (!TextUtils.isEmpty(info.getGift_image())) {
            ImageLoader2.getInstance().loadImage(getContext(), info.getGift_image(), giftImage, 0);
        }
        // The info's text is shown first; when it is empty the gift name is used, and when that is
        // null the text is "".
        giftText.setText(!TextUtils.isEmpty(info.getText()) ? info.getText() : (info.getGift_name() == null ? "" : info.getGift_name()));
        // A false flag hides the view with GONE, so it takes no space in its parent.
        setVisibility(info.isViewVisibility() ? View.VISIBLE : View.GONE);
    }

    /** The bubble shown (an empty one before any). */
    public BubbleGiftInfo getBubbleGiftBean() {
        return bubbleGiftInfo;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Changes only the userid; the info and the views stay as they were.
     */
    public void setUserid(String userid) {
        this.userid = userid == null ? "" : userid;
    }
}
