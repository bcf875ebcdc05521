/*
 * Lists a folder's files and sorts them by path. Each .png becomes an 80 ms frame of a one-shot
 * AnimationDrawable, and the animation plays in a full-size ImageView laid over the activity's
 * content view. A delayed post removes that view once every frame has had its time. Nothing is
 * added, and false comes back, when dir is null or no folder, the folder is empty or holds no PNG,
 * or the activity is finishing.
 */
package com.obdario.live.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/** Plays a gift animation stored as numbered PNG frames in a folder, once, over the activity's content. */
public final class FrameAnimationPlayer {

    /**
     * Every frame shows this long, and the removal delay is derived from it, so the two stay in
     * step.
     */
    private static final int FRAME_MS = 80;

    private FrameAnimationPlayer() {
    }

    /** Returns false when the folder holds no frames. */
    public static boolean play(Activity activity, String dir) {
        // listFiles gives null for a path that is no readable folder; a null dir takes the same
        // false path.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null || files.length == 0 || activity.isFinishing()) {
            return false;
        }
        // Files sort by path name, so frames play in lexical order: frame_10.png comes before
        // frame_2.png unless the numbers are zero padded.
        Arrays.sort(files);
        final AnimationDrawable drawable = new AnimationDrawable();
        drawable.setOneShot(true);
        for (File f : files) {
            if (f.getName().endsWith(".png")) {
                drawable.addFrame(new BitmapDrawable(activity.getResources(),
                        BitmapFactory.decodeFile(f.getAbsolutePath())), FRAME_MS);
            }
        }
        // Reached with zero frames when the folder holds files but none ends in .png.
        if (drawable.getNumberOfFrames() == 0) {
            return false;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ImageView view = new ImageView(activity);
        view.setImageDrawable(drawable);
        // Added last, the view draws over the content's other children until it is removed.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drawable.start();
        // The view stays for FRAME_MS times the frame count, as a long: 25 frames give 25 × 80 =
        // 2000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }, (long) FRAME_MS * drawable.getNumberOfFrames());
        return true;
    }
}
