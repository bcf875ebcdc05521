/*
 * Loads the two images of a function logo one after the other and combines them into one
 * StateListDrawable. The normal bitmap is shown as soon as it arrives and registered for the
 * not-pressed state. Only then is the pressed bitmap requested at the binder's imageSize, and once
 * it loads the drawable is swapped in so the logo changes on touch.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;

class LogoLoadCallback implements ImageLoadCallback<Bitmap> {
    final FunctionItemBinder binder;
    final ImageView imageView;
    final StateListDrawable drawable;
    final String pressedUrl;

    LogoLoadCallback(FunctionItemBinder binder, ImageView imageView, StateListDrawable drawable, String pressedUrl) {
        this.binder = binder;
        this.imageView = imageView;
        this.drawable = drawable;
        this.pressedUrl = pressedUrl;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.imageView.getResources(), bitmap);
        // A StateListDrawable uses the first state set that matches; this not-pressed entry never
        // matches a pressed view, so the pressed entry added later is still reached.
        this.drawable.addState(new int[]{-android.R.attr.state_pressed}, bitmapDrawable);
        this.imageView.setImageBitmap(bitmap);
        ImageLoader2.getInstance().loadBitmap(this.pressedUrl, binder.imageSize, binder.imageSize, new PressedLoadCallback());
    }

    // 加载按压状态的图标
    class PressedLoadCallback implements ImageLoadCallback<Bitmap> {

        @Override
        public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(imageView.getResources(), bitmap));
            imageView.setImageDrawable(drawable);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
            ImageLoader2.getInstance().displayImage(imageView.getContext(), imageUri, imageView, 0);
        }
    }
}
