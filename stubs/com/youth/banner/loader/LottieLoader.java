/*
 * Stands in for the banner library's LottieLoader: banner pages for SplashModel items, a Lottie animation (from the
 * app's assets) above a large and a small line of text. The animation view carries the app's id "lottieImage" so
 * the page listener can find it and play it when the page is shown.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.youth.banner.model.SplashModel;

/**
 * Builds a vertical page with a LottieImageView that fills the free height, given the app's
 * lottieImage id when that resource exists, and two TextViews tagged "textLarge" and "textSmall".
 * displayImage finds these children by type and tag, so it only fills pages made by
 * createImageView and skips any item that isn't a SplashModel.
 */
public class LottieLoader implements ImageLoaderInterface<View> {
    private static final long serialVersionUID = 1L;

    @Override
    public View createImageView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;

        LottieImageView lottie = new LottieImageView(context);
        int id = context.getResources().getIdentifier("lottieImage", "id", context.getPackageName());
        if (id != 0) {
            lottie.setId(id);
        }
        page.addView(lottie, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView large = new TextView(context);
        large.setTag("textLarge");
        large.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        large.setTextColor(Color.parseColor("#333333"));
        large.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (16 * density);
        page.addView(large, lp);

        TextView small = new TextView(context);
        small.setTag("textSmall");
        small.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        small.setTextColor(Color.parseColor("#999999"));
        small.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sp.topMargin = (int) (8 * density);
        sp.bottomMargin = (int) (48 * density);
        page.addView(small, sp);
        return page;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        if (!(path instanceof SplashModel) || !(view instanceof ViewGroup)) {
            return;
        }
        SplashModel model = (SplashModel) path;
        ViewGroup page = (ViewGroup) view;
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof LottieImageView) {
                if (model.lottieUrl != null && model.lottieUrl.length() > 0) {
                    ((LottieImageView) child).setAnimation(model.lottieUrl);
                }
            } else if ("textLarge".equals(child.getTag())) {
                ((TextView) child).setText(model.textLarge);
            } else if ("textSmall".equals(child.getTag())) {
                ((TextView) child).setText(model.textSmall);
            }
        }
    }
}
