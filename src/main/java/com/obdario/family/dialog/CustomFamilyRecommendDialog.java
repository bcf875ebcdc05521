/*
 * Builds the whole layout in code. The constructor makes a rounded white column inside a scroll
 * view. Every setData path stores the bean and calls bind, which clears the column and rebuilds
 * its views from scratch. Rows and the button send taps through open, which dismisses the dialog
 * before passing the tag to DeepLinkHandler. The Object overload accepts a bean, a JSON string or
 * any object Gson can serialize, and it shows an empty dialog if conversion fails.
 */
package com.obdario.family.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.common.action.DeepLinkHandler;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Families recommended when joining one failed or is not possible: title and text, one row per
 * family (logo, name, description, members) that opens the family's link, and a button with its
 * own link.
 */
public class CustomFamilyRecommendDialog extends BaseDialog {
    /**
     * The single container that each bind rebuilds; views are never reused across calls.
     */
    private final LinearLayout column;
    /**
     * The last bean bound. The button's listener reads it when tapped, not when the button is
     * built.
     */
    private CommonFamilyRecommendBean data;

    public CustomFamilyRecommendDialog(Context context) {
        super(context);
        ScrollView root = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Padding and the corner radius go through dp, so on a screen with density 2, dp(16) is 32
        // pixels.
        int pad = dp(16);
        column.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        column.setBackground(bg);
        root.addView(column);
        setContentView(root);
        // Tapping outside the content closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; with density 1.5,
     * dp(12) gives 18.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Delegates to setData, so bindData, setRecommendInfo and setData all behave the same.
     */
    public void bindData(CommonFamilyRecommendBean bean) {
        setData(bean);
    }

    public void setRecommendInfo(CommonFamilyRecommendBean bean) {
        setData(bean);
    }

    public void setData(CommonFamilyRecommendBean bean) {
        this.data = bean;
        bind();
    }

    /** The server's popo_info as it was parsed (a map or a bean). */
    public void setData(Object popoInfo) {
        // Handles a bean that arrives through an Object reference: it goes straight to the typed
        // overload and needs no conversion.
        if (popoInfo instanceof CommonFamilyRecommendBean) {
            setData((CommonFamilyRecommendBean) popoInfo);
            return;
        }
        CommonFamilyRecommendBean bean = null;
        if (popoInfo != null) {
            try {
                Gson gson = new Gson();
                // A String is treated as JSON text. Anything else, such as a map Gson parsed
                // earlier, is first serialized back to JSON so that fromJson can map it onto the
                // bean's fields.
                String json = popoInfo instanceof String ? (String) popoInfo : gson.toJson(popoInfo);
                bean = gson.fromJson(json, CommonFamilyRecommendBean.class);
            } catch (RuntimeException e) {
                // A malformed string or a shape Gson cannot map leaves bean null, so the dialog
                // shows empty instead of throwing.
                bean = null;
            }
        }
        // Null input also ends up here and clears the column.
        setData(bean);
    }

    private void open(String tag) {
        // An empty or null tag does nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(tag)) {
            dismiss();
            DeepLinkHandler.handleUrl(tag, getContext());
        }
    }

    private TextView text(ViewGroup parent, String s, float sp, boolean bold) {
        TextView tv = new TextView(getContext());
        // Null text is shown as an empty string.
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Fake bold thickens the glyphs through the paint instead of switching to a bold typeface.
        if (bold) tv.getPaint().setFakeBoldText(true);
        parent.addView(tv);
        return tv;
    }

    private void bind() {
        // Clearing first means repeated setData calls never stack duplicate rows.
        column.removeAllViews();
        // A null bean leaves the dialog empty.
        if (data == null) return;
        if (!TextUtils.isEmpty(data.getTitle())) text(column, data.getTitle(), 18, true).setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(data.getContent())) text(column, data.getContent(), 14, false);
        if (data.getList() != null) {
            for (final CommonFamilyRecommendBean.FamilyItem item : data.getList()) {
                // Null entries in the list are skipped.
                if (item == null) continue;
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, dp(8), 0, dp(8));
                ImageView logo = new ImageView(getContext());
                // The logo is cast to Object, which selects the loader's Object overload.
                ImageLoader2.getInstance().loadImage(getContext(), (Object) item.getLogo(), logo, 0);
                row.addView(logo, new LinearLayout.LayoutParams(dp(48), dp(48)));
                LinearLayout texts = new LinearLayout(getContext());
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(8), 0, 0, 0);
                // The name is always added, even when empty; the description and member count are
                // added only when non-empty.
                text(texts, item.getName(), 15, true);
                if (!TextUtils.isEmpty(item.getDesc())) text(texts, item.getDesc(), 12, false);
                if (!TextUtils.isEmpty(item.getMember_num())) text(texts, item.getMember_num(), 12, false);
                // Width 0 with weight 1 lets the text column take the row's remaining width after
                // the 48dp logo.
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row opens its own item's tag; a row without a tag does nothing when
                        // tapped.
                        open(item.getTag());
                    }
                });
                column.addView(row);
            }
        }
        if (!TextUtils.isEmpty(data.getButton())) {
            // The button is a styled TextView added at the bottom, after all the rows.
            TextView button = text(column, data.getButton(), 15, false);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#FF5B92"));
            bg.setCornerRadius(dp(20));
            button.setBackground(bg);
            // The button spans the full width at a fixed 40dp height.
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a tag the button navigates; without one it only closes the dialog.
                    if (!TextUtils.isEmpty(data.getTag())) open(data.getTag());
                    else dismiss();
                }
            });
        }
    }
}
