package com.obdario.common.util.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

/** A square QR code of a link, sizeDp on each side. */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    public static Bitmap createQrCode(Context context, String url, int sizeDp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        int px = Math.max(1, (int) (sizeDp * density));
        return QrCodeEncoder.createQrCode(url, px, px);
    }
}
