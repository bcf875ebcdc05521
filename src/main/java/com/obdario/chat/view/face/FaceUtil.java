package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces (emoticons). A face travels in message text as its code "[fNNN]" (NNN its id, three digits);
 * on screen the code is replaced by the face's image: drawable "face_NNN" (DefaultFace), "gif_face_NNN"
 * (DefaultGifFace) or "wx_face_NNN" (WXFace). faceResMap maps each code to its DefaultFace drawable.
 */
public final class FaceUtil {
    /** Number of faces of a set. */
    public static final int FACE_COUNT = 100;
    /** A face code in a text. */
    public static final Pattern FACE_PATTERN = Pattern.compile("\\[f(\\d{3})\\]");

    /** The image sets of the faces. */
    public enum FaceType {
        DefaultFace("face_"),
        DefaultGifFace("gif_face_"),
        WXFace("wx_face_");

        final String prefix;

        FaceType(String prefix) {
            this.prefix = prefix;
        }
    }

    /** Told when a text with faces has been shown. */
    public interface FaceCallback {
        void onFaceShown(String key, CharSequence shown);
    }

    /** Loads the image of a face code. */
    public interface FaceLoader {
        Drawable loadFace(String faceCode);
    }

    /** Face code -> drawable id of the DefaultFace set. */
    public static Map<String, Integer> faceResMap = new HashMap<>();

    private FaceUtil() {
    }

    private static Context context() {
        return ApplicationBase.instance;
    }

    /** Fills faceResMap with the faces the app has drawables for. */
    public static synchronized void initFaceMap() {
        if (context() == null) {
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < FACE_COUNT; i++) {
            int res = getFaceRes(i, FaceType.DefaultFace);
            if (res != 0) {
                map.put(getFaceText(i), res);
            }
        }
        faceResMap = map;
    }

    /** The code of a face, as sent in text. */
    public static String getFaceText(int faceId) {
        return String.format(java.util.Locale.US, "[f%03d]", faceId);
    }

    /**
     * The code of a face of the expression panel by its key ("001" a built-in face); a key that
     * isn't a number (a collected picture) is sent as "[key]".
     */
    public static String getFaceText(String faceKey) {
        int id = parseFaceKey(faceKey);
        return id >= 0 ? getFaceText(id) : "[" + faceKey + "]";
    }

    /** The drawable id of a face by its panel key, 0 when the key isn't a built-in face. */
    public static int getFaceRes(String faceKey, FaceType type) {
        return getFaceRes(parseFaceKey(faceKey), type);
    }

    /** The drawable id of a face by its panel key, 0 when the key isn't a built-in face. */
    public static int getFaceResource(String faceKey, FaceType type) {
        return getFaceRes(parseFaceKey(faceKey), type);
    }

    private static int parseFaceKey(String faceKey) {
        if (faceKey == null || faceKey.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(faceKey.trim());
        } catch (NumberFormatException e) {
            return getFaceId(faceKey);
        }
    }

    public static String getFaceString(String faceKey) {
        return getFaceText(faceKey);
    }

    public static String getFaceString(int faceId) {
        return getFaceText(faceId);
    }

    /** The face id of a code, or -1. */
    public static int getFaceId(String faceCode) {
        Matcher m = FACE_PATTERN.matcher(faceCode == null ? "" : faceCode);
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The drawable id of a face in a set, 0 when the app has none. */
    public static int getFaceRes(int faceId, FaceType type) {
        Context context = context();
        if (context == null || faceId < 0) {
            return 0;
        }
        String name = type.prefix + String.format(java.util.Locale.US, "%03d", faceId);
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getFaceResource(int faceId, FaceType type) {
        return getFaceRes(faceId, type);
    }

    /**
     * Deletes what is before the cursor: a whole face code when the text ends with one, else one character.
     * fromKeyboard tells the key came from the face panel's delete key; listener is unused.
     */
    public static void deleteFace(EditText editText, boolean fromKeyboard, Object listener) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0 || text == null) {
            return;
        }
        int start = end - 1;
        if (text.charAt(end - 1) == ']') {
            int open = text.toString().lastIndexOf('[', end - 1);
            if (open >= 0 && FACE_PATTERN.matcher(text.subSequence(open, end)).matches()) {
                start = open;
            }
        }
        text.delete(start, end);
    }

    public static void deleteInput(EditText editText, boolean fromKeyboard, Object listener) {
        deleteFace(editText, fromKeyboard, listener);
    }

    /**
     * Gives the drawable of a face code (Html.ImageGetter), sized as set, from the face set chosen.
     */
    public static class FaceDrawer implements Html.ImageGetter {
        private final boolean gif;
        private final boolean scaled;
        private FaceType faceType = FaceType.DefaultFace;
        private int width;
        private int height;

        public FaceDrawer(boolean gif) {
            this(gif, false);
        }

        public FaceDrawer(boolean gif, boolean scaled) {
            this.gif = gif;
            this.scaled = scaled;
        }

        public boolean isGif() {
            return gif;
        }

        public void setFaceType(FaceType type, boolean resetSize) {
            this.faceType = type == null ? FaceType.DefaultFace : type;
            if (resetSize) {
                width = 0;
                height = 0;
            }
        }

        public FaceType getFaceType() {
            return faceType;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** Same as setSize. */
        public void setFaceSize(int width, int height) {
            setSize(width, height);
        }

        @Override
        public Drawable getDrawable(String source) {
            int id = getFaceId(source);
            if (id < 0) {
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            int res = getFaceRes(id, faceType);
            Context context = context();
            if (res == 0 || context == null) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(res);
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            if (scaled && width > 0 && drawable.getIntrinsicWidth() > 0) {
                h = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }
            drawable.setBounds(0, 0, Math.max(w, 1), Math.max(h, 1));
            return drawable;
        }
    }

    /** A FaceDrawer under the name the text screens use. */
    public static class MyFaceImageGetter extends FaceDrawer {
        public MyFaceImageGetter(boolean gif) {
            super(gif);
        }

        public MyFaceImageGetter(boolean gif, boolean scaled) {
            super(gif, scaled);
        }
    }
}
