package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * Shows banner pages through the app's image loader: an ad (its picture), an address, or a drawable resource,
 * each in a cropped image view.
 */
public class UniversalImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (imageView == null || path == null) {
            return;
        }
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
            return;
        }
        String url = path instanceof AdInfo ? ((AdInfo) path).getAdpic() : String.valueOf(path);
        try {
            ImageLoader.getInstance().displayImage(url, imageView);
        } catch (RuntimeException ignored) {
            // the loader is not set up yet
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
