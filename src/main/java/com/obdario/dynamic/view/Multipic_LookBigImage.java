package com.obdario.dynamic.view;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.view.BaseActivity;

import java.util.Random;

/** Shows a picture of a post full screen (extra "imgUrl"); a tap closes it. */
public class Multipic_LookBigImage extends BaseActivity {
    private static final Random RANDOM = new Random();

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getIntent().getStringExtra("imgUrl");
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
