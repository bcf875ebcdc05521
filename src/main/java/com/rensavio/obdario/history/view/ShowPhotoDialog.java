/*
 * A dialog that fills the screen with one black ImageView and loads a picture into it through
 * Universal Image Loader. setImgInfo picks the picture, and a tap on the image or outside the
 * dialog dismisses it.
 */
package com.rensavio.obdario.history.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows a picture (local path or URL) full screen on black; a tap closes it. */
public class ShowPhotoDialog extends Dialog {

    private final ImageView imageView;

    public ShowPhotoDialog(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        // The window gets a black background and full-screen size as well as the content, so the
        // black area covers the whole screen.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** The picture to show: a local file path or an image URL. */
    public void setImgInfo(String path) {
        // A null or empty path clears the picture instead of handing the loader an unusable URI.
        if (path == null || path.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        String uri = path.contains("://") ? path : "file://" + path;
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
