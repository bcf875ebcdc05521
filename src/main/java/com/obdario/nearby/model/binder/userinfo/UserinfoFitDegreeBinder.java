/*
 * Binds the fit degree row, built entirely in code, into a multi-type RecyclerView. The ViewHolder
 * stacks a title, three text lines, an avatar, a button image and a 1 px divider vertically.
 * onBindViewHolder fills these views from UserinfoFitDegreeBean through two helpers, setText and
 * load, and each helper hides any view whose value is null or empty. The top margin, divider and
 * title come from the bean's UserinfoBase fields, and the click handler is set anew on each bind.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.action.DeepLinkHandler;
import com.rensavio.android.sdk.image.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The "fit degree" (match test of two users) row of a profile and of the chat settings: title,
 * status, sub title and result text, the user's avatar and the matching button's image. A tap
 * follows the row's link. A row whose data is not filled yet shows only its title.
 */
public class UserinfoFitDegreeBinder extends ItemViewBinder<UserinfoFitDegreeBinder.UserinfoFitDegreeBean, UserinfoFitDegreeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final UserinfoFitDegreeBean item) {
        // The root is given RecyclerView.LayoutParams, which extend MarginLayoutParams, so this
        // branch normally runs. setLayoutParams is called again so that the changed top margin
        // takes effect.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = item.getMarginTop();
            holder.itemView.setLayoutParams(lp);
        }
        holder.titleText.setText(item.getTitle() == null ? "" : item.getTitle());
        // When the data is not filled, every helper receives null. That hides the status, sub
        // title, info text and both images, leaving the title and, if enabled, the divider.
        boolean filled = item.isDataFilled();
        setText(holder.statusText, filled ? item.getStatus() : null);
        setText(holder.subTitleText, filled ? item.getSub_title() : null);
        setText(holder.infoText, filled ? item.getInfoBean() : null);
        load(holder.avatarImage, filled ? item.getUserAvatar() : null);
        load(holder.buttonImage, filled ? item.getMatching_button_img() : null);
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures the current item, so a recycled holder follows the
        // link of the item it now shows. An empty or null tag makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getTag())) {
                    DeepLinkHandler.handleUrl(item.getTag(), v.getContext());
                }
            }
        });
    }

    /**
     * Null is shown as an empty string and hides the view; an empty string hides it too, so
     * visibility tracks whether there is text.
     */
    private static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void load(ImageView view, String url) {
        // A null or empty url hides the view without loading anything, so the view may still hold
        // an image from an earlier bind, out of sight.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(view.getContext(), (Object) url, view, 0);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView statusText;
        final TextView subTitleText;
        final TextView infoText;
        final ImageView avatarImage;
        final ImageView buttonImage;
        final View bottomLine;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The padding is 16 dp left and right and half that top and bottom. At density 1.5
            // this gives 24 px and 12 px.
            int pad = dp(context, 16);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            titleText = new TextView(context);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(titleText);
            statusText = new TextView(context);
            root.addView(statusText);
            subTitleText = new TextView(context);
            root.addView(subTitleText);
            infoText = new TextView(context);
            root.addView(infoText);
            avatarImage = new ImageView(context);
            // The avatar is fixed at 40 by 40 dp. The button below it is 36 dp high and as wide as
            // its content.
            root.addView(avatarImage, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
            buttonImage = new ImageView(context);
            root.addView(buttonImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 36)));
            bottomLine = new View(context);
            bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The divider is one pixel high, not one dp, and spans the full width.
            root.addView(bottomLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        /**
         * applyDimension returns a float and the cast truncates it. For example, 40 dp at density
         * 1.33 gives 53.2, which becomes 53 px.
         */
        private static int dp(Context c, float v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
        }
    }

    /** The row's data; title, filled state, bottom line and top margin are those of every profile section. */
    public static class UserinfoFitDegreeBean extends UserinfoBase {
        private String userId;
        private String status;
        private String sub_title;
        /**
         * The link a tap hands to DeepLinkHandler.handleUrl.
         */
        private String tag;
        /**
         * Shown in infoText, the third text line of the row.
         */
        private String infoBean;
        private String matching_button_img;
        private String userAvatar;
        private boolean chatSetting;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getInfoBean() {
            return infoBean;
        }

        public void setInfoBean(String infoBean) {
            this.infoBean = infoBean;
        }

        public String getMatching_button_img() {
            return matching_button_img;
        }

        public void setMatching_button_img(String matching_button_img) {
            this.matching_button_img = matching_button_img;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public boolean isChatSetting() {
            return chatSetting;
        }

        public void setChatSetting(boolean chatSetting) {
            this.chatSetting = chatSetting;
        }
    }
}
