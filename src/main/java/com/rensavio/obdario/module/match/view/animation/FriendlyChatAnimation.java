/*
 * Builds and plays a layered frame-by-frame animation (a heart, a "line" overlay and wings) inside
 * this RelativeLayout, or shows a static version of the same layers. play() first calls
 * loadAnimation(), which fills fresh AnimationDrawable objects frame by frame. It does this
 * through loadHeartFrames/loadWingFrames, which turn a type number and a frame index into a
 * drawable resource name and look it up at runtime. The line overlay and the wing set are picked
 * separately, by a type string and an int. showStaticImage() instead sets a fixed wing frame and
 * line image, and fetches the heart bitmap from a URI.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.MenuAdapter;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.module.match.R;

/**
 * @desc: 亲密度升级时的动画效果
 */
public class FriendlyChatAnimation extends RelativeLayout {
    public static final String TAG = "FriendlyChatAnimation";
    private Context context;
    private View rootView;
    private ImageView heartImage, wingsImage, lineImage;
    /**
     * Both are replaced with new instances on every loadAnimation() call, so each play() starts
     * from empty frame lists.
     */
    private AnimationDrawable heartAnimation, wingsAnimation;
    /**
     * Frames per second used to work out each frame's duration in the frame loaders.
     */
    private int frameRate = 25;
    private Drawable lineDrawable;

    public FriendlyChatAnimation(Context context) {
        this(context, null);
    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so rootView is this layout itself and the three
        // ImageViews are its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_heart, this,true);
        heartImage = (ImageView) rootView.findViewById(R.id.imageHeart);
        lineImage = (ImageView) rootView.findViewById(R.id.imageHeartLine);
        wingsImage = (ImageView) rootView.findViewById(R.id.imageHeartWings);

    }


    /**
     * Rebuilds all three layer backgrounds: heart frames and the line drawable come from type,
     * wing frames from line. Type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private void loadAnimation(String type, int line) {
        heartAnimation = new AnimationDrawable();
        lineDrawable = null;
        wingsAnimation = new AnimationDrawable();
        switch (type) {
            case "2":
                Logger.log(TAG, "动画", "TYPE_02 type=" + 1 + "，动画");
                // Loading the same range twice appends it twice: frames 0..20 give 42 frames, so
                // the heart cycles twice before the one-shot stop.
                addHeartFrames(21, 1);
                addHeartFrames(21, 1);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_01_line);
                break;
            case "3":
                Logger.log(TAG, "动画=========", "TYPE_03 type=" + 2 + "，动画");
                addHeartFrames(39, 2);
                addHeartFrames(39, 2);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_02_line);
                break;
            case "4":
                Logger.log(TAG, "动画", "TYPE_04 type=" + 3 + "，动画");
                // An intro pass followed by a repeated tail: 0..34 (35 frames), then 14..34 twice
                // (21 each), which gives 77 frames in total.
                loadHeartFrames(0, 35, 3);
                loadHeartFrames(14, 35, 3);
                loadHeartFrames(14, 35, 3);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_03_line);
                break;
            case "5":
                Logger.log(TAG, "动画", "TYPE_05 type=" + 4 + "，动画");
                // Same pattern with the type 4 set: 32 + 21 + 21 = 74 frames, the tail starting at
                // frame 11.
                loadHeartFrames(0, 32, 4);
                loadHeartFrames(11, 32, 4);
                loadHeartFrames(11, 32, 4);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_04_line);
                break;
            case "6": {
                Logger.log(TAG, "动画", "TYPE_06 type=" + 5 + "，动画");
                // A single pass of 69 frames, with no repeated section.
                addHeartFrames(69, 5);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_05_line);
                break;
            }
            case "7":
                Logger.log(TAG, "动画", "TYPE_07 type=" + 6 + "，动画");
                addHeartFrames(69, 6);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_06_line);
                break;
            case "8":
                Logger.log(TAG, "动画", "TYPE_08 type=" + 7 + "，动画");
                addHeartFrames(99, 7);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_07_line);
                break;
            // Type "9" uses exactly the frames and line drawable of type "8".
            case "9":
                Logger.log(TAG, "动画", "TYPE_09 type=" + 7 + "，动画");
                addHeartFrames(99, 7);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_07_line);
                break;
            // Here no heart frames are added and lineDrawable stays null, so the heart animation
            // is empty and the line background is cleared.
            case "1":
            default:
                break;
        }
        // Only values 1 to 3 load the 72 wing frames; any other value leaves wingsAnimation with
        // no frames.
        switch (line) {
            case 1:
                loadWingFrames(0, 72, 1);
                break;
            case 2:
                loadWingFrames(0, 72, 2);
                break;
            case 3:
                loadWingFrames(0, 72, 3);
                break;
            default:
                break;
        }
        // One-shot, so each animation runs once and stays on its last frame.
        heartAnimation.setOneShot(true);
        wingsAnimation.setOneShot(true);
        heartImage.setBackground(heartAnimation);
        // Passing a null lineDrawable removes any line image left from an earlier play.
        lineImage.setBackground(lineDrawable);
        wingsImage.setBackground(wingsAnimation);

    }

    /**
     * Resolves a drawable name at runtime; Resources.getIdentifier returns 0 when no resource of
     * that name exists.
     */
    private int getDrawableId(String name) {
        Logger.log(TAG, "name:" + name);
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private void addHeartFrames(int num, int type) {
        loadHeartFrames(0, num, type);
    }

    /**
     * Appends frames start..end-1 of heart set type. The index is zero-padded to five digits, so
     * type 3 with i = 14 looks up "match_chat_03_00014". A type of 10 or more would yield a
     * three-digit prefix ("010").
     */
    private void loadHeartFrames(int start, int end, int type) {
        int id;
        String typeStr;
        for (int i = start; i < end; i++) {
            typeStr = String.valueOf(i);
            if (i >= 100) {
                id = getDrawableId("match_chat_0" + type + "_00" + typeStr);
            } else if (i >= 10) {
                id = getDrawableId("match_chat_0" + type + "_000" + typeStr);
            } else {
                id = getDrawableId("match_chat_0" + type + "_0000" + typeStr);
            }
            // A missing name resolves to id 0, and getDrawable(0) throws; the catch skips that
            // frame, so gaps shorten the animation without failing it.
            try {
                Drawable drawable = getResources().getDrawable(id);
                if (null != drawable) {
                    // The end cancels out: (end / 25 * 1000) / end is 1000 / 25, so every frame
                    // lasts about 40 ms whatever the range. For example, 72 frames span 2880 ms.
                    // The int cast drops any fraction.
                    float time = ((end * 1f) / (frameRate * 1f) * 1000f) / end;
                    heartAnimation.addFrame(drawable, (int) time);
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadWingFrames(int start, int end, int type) {
        int id;
        String typeStr;
        for (int i = start; i < end; i++) {
            typeStr = String.valueOf(i);
            if (i >= 100) {
                id = getDrawableId("match_chat_wings_0" + type + "_00" + typeStr);
            } else if (i >= 10) {
                id = getDrawableId("match_chat_wings_0" + type + "_000" + typeStr);
            } else {
                id = getDrawableId("match_chat_wings_0" + type + "_0000" + typeStr);
            }
            try {
                Drawable drawable = getResources().getDrawable(id);
                if (null != drawable) {
                    float time = ((end * 1f) / (frameRate * 1f) * 1000f) / end;
                    wingsAnimation.addFrame(drawable, (int) time);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads fresh frames for the given types and starts both animations right away.
     */
    public void play(String type, int line) {
        loadAnimation(type, line);
        heartAnimation.start();
        if (null != wingsAnimation) {
            wingsAnimation.start();
        }
        Logger.log(TAG, "动画=========", "播放完毕");

    }

    /**
     * 设置声波隐藏
     */
    public void setLineVisible(boolean visibility) {
        // When lineImage is present, true shows the line overlay and false removes it from layout
        // with GONE.
        if (null != lineImage) {
            lineImage.setVisibility(View.VISIBLE);
            if (visibility) {
                lineImage.setVisibility(View.VISIBLE);
            } else {
                lineImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示静态图片
     */
    public void showStaticImage(String uri, final String animType, int wingType) {
        // Frame 00071 is the last of the 72 frames the wing loaders read (indices 0..71), so the
        // static wings match the final frame of the animation. Other wingType values clear the
        // wings.
        switch (wingType) {
            case 1:
                wingsImage.setBackgroundResource(R.drawable.match_chat_wings_01_00071);
                break;
            case 2:
                wingsImage.setBackgroundResource(R.drawable.match_chat_wings_02_00071);
                break;
            case 3:
                wingsImage.setBackgroundResource(R.drawable.match_chat_wings_03_00071);
                break;
            default:
                wingsImage.setBackground(null);
                break;
        }

        // Same type-to-line mapping as loadAnimation; animType must be non-null for the String
        // switch.
        switch (animType) {
            case "1":
                // type 1 leaves the line background unchanged
                break;
            case "2":
                lineImage.setBackgroundResource(R.drawable.match_chat_01_line);
                break;
            case "3":
                lineImage.setBackgroundResource(R.drawable.match_chat_02_line);
                break;
            case "4":
                lineImage.setBackgroundResource(R.drawable.match_chat_03_line);
                break;
            case "5":
                lineImage.setBackgroundResource(R.drawable.match_chat_04_line);
                break;
            case "6":
                lineImage.setBackgroundResource(R.drawable.match_chat_05_line);
                break;
            case "7":
                lineImage.setBackgroundResource(R.drawable.match_chat_06_line);
                break;
            case "8":

                lineImage.setBackgroundResource(R.drawable.match_chat_07_line);
                break;
            case "9":
                lineImage.setBackgroundResource(R.drawable.match_chat_07_line);
                break;
            default:
                lineImage.setBackground(null);
                break;
        }

        Logger.log(TAG, "显示静态的图片：" + uri);
        // The heart image arrives asynchronously through the callback, so it may appear after this
        // method returns.
        ImageLoader2.getInstance().loadImage(uri, new MenuAdapter<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                Logger.log(TAG, "图片下载失败,imageUri:" + imageUri);
                // On a failed download the heart falls back to the first frame of heart set 1.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.match_chat_01_00000));
                heartImage.setBackground(bitmapDrawable);
            }

            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage, View view) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                heartImage.setBackground(bitmapDrawable);
            }
        });

    }
}
