/*
 * Stand-in for Baidu Map SDK's BitmapDescriptorFactory: marker images from the app's drawables
 * (decoded with the context given to SDKInitializer.initialize).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (RuntimeException ignored) {
            }
        }
        return new BitmapDescriptor(bitmap);
    }
}
