/*
 * A full-screen dialog that shows a bitmap supplied by the caller, scaled to fit below the close
 * button. Tapping close or the parent view dismisses it. setBitmap must be called before show. The
 * image is sized in a posted task after layout, and the dialog dismisses itself if there is no
 * bitmap or no room. dismiss drops the bitmap reference.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class FitDegreeDialog extends BaseDialog {
    private View contentView;
    private View closeButton;
    private Bitmap bitmap;

    public FitDegreeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_fit_degree, null);
    }

    private void initListeners() {
        closeButton = contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.rl_parent).setOnClickListener(v -> dismiss());
        // Posting defers sizing until after layout, so the getHeight calls return measured values.
        closeButton.post(() -> showContentImage());
    }

    private void showContentImage() {
        ImageView viewContent = contentView.findViewById(R.id.view_content);
        // The space left for the image: content height minus the close button and a 30dp margin.
        int imgHeight = contentView.getHeight() - closeButton.getHeight() - DensityUtils.dp2px(context, 30);
        int imgWidth = DensityUtils.dp2px(context, 270);
        if (bitmap != null && imgHeight > 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Example at density 3: max width 810, bitmap 1080x1920, imgHeight 1200. Width 810
            // gives scaledHeight 1440, so finalHeight is 1200 and width becomes 810*1200/1440 =
            // 675, keeping the aspect ratio.
            imgWidth = Math.min(imgWidth, bitmapWidth);
            int scaledHeight = imgWidth * bitmapHeight / bitmapWidth;
            int finalHeight = Math.min(imgHeight, scaledHeight);
            imgWidth = imgWidth * finalHeight / scaledHeight;
            viewContent.setImageBitmap(Bitmap.createScaledBitmap(bitmap, imgWidth, finalHeight, true));
            // A click listener makes the image consume taps itself.
            viewContent.setOnClickListener(v -> {

            });
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After a dismiss, showing again without a new setBitmap dismisses at once in
        // showContentImage.
        bitmap = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sized to ApplicationBase's stored screen width and height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        initListeners();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
