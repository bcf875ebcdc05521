package com.obdario.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the first screen on a phone of 360 by 740 dp, drawn as on a phone (native graphics), by touches at
 * the middle of each control: sign-in, then each tab of the main screen. Each control touched is more than 0 px,
 * on the screen, and the view that the finger reaches there.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTest {

    static { // JDK 17's C2 compiler crashes the JVM compiling Robolectric's Parcel.readTypedObject on this walk: no C2 for Parcel
        try {
            java.nio.file.Path f = java.nio.file.Files.createTempFile("parcel", ".json");
            java.nio.file.Files.write(f, ("[{match: \"android/os/Parcel.*\", c2: {Exclude: true}},"
                    + " {match: \"*.*\", c2: {inline: \"-android/os/Parcel.*\"}}]").getBytes());
            java.lang.management.ManagementFactory.getPlatformMBeanServer().invoke(
                    new javax.management.ObjectName("com.sun.management:type=DiagnosticCommand"), "compilerDirectivesAdd",
                    new Object[]{new String[]{f.toString()}}, new String[]{String[].class.getName()});
        } catch (javax.management.JMException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signInAndEachTabByTouch() {
        server.load("{\"users\":[{\"userid\":\"2001\",\"mobile\":\"13911112222\",\"password\":\"pw2001x\",\"nickname\":\"Lena\","
                + "\"gender\":\"2\"}],\"main_tabs\":[\"yinyuan\",\"live\",\"blog\",\"message\",\"my\"],\"after_login\":{\"my_menu_new\":"
                + "[[{\"type\":\"setting\",\"text\":\"通用设置\",\"tag\":\"obdario://common_setting\"}]]}}");
        com.obdario.control.init.AppConfig.putBoolean("agreement_dialog_show", false); // a new install
        device.launch();
        touch("tv_yes"); // the agreement, on the first start
        touch("view_login");
        assertEquals("LoginActivity", device.current().getClass().getSimpleName());
        touch("et_mobile");
        device.type("et_mobile", "13911112222");
        touch("tv_next");
        touch("tv_yes"); // the agreement of the login page
        assertEquals("LoginEnterPasswordActivity", device.current().getClass().getSimpleName());
        touch("et_password");
        device.type("et_password", "pw2001x");
        touch("tv_next");
        assertTrue(LoginState.await(device, () -> device.find("确定") != null)); // the location's explanation page
        touch("确定");
        device.allow();
        assertTrue(LoginState.await(device, () -> device.current().getClass().getSimpleName().equals("MainTabActivity")));
        for (String tab : new String[]{"直播", "动态", "消息", "我的"}) {
            touch(tab);
        }
        assertTrue(LoginState.await(device, () -> device.find("Lena") != null)); // the my page
        touch("通用设置");
        assertEquals("CommonSettingActivity", device.current().getClass().getSimpleName());
    }

    /** A finger at the middle of the view shown as key: down and up, dispatched through its window. */
    private void touch(String key) {
        View v = device.find(key);
        assertNotNull("nothing on screen is " + key, v);
        assertTrue(key + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        DisplayMetrics screen = device.app().getResources().getDisplayMetrics();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        assertTrue(key + " at " + r + " is off the screen", r.left >= 0 && r.top >= 0 && r.right <= screen.widthPixels
                && r.bottom <= screen.heightPixels);
        View root = v.getRootView();
        int[] in = new int[2];
        v.getLocationInWindow(in);
        float x = in[0] + v.getWidth() / 2f;
        float y = in[1] + v.getHeight() / 2f;
        View reached = reached(root, x, y);
        assertNotNull(key + " takes no touch", reached);
        assertTrue(key + " is covered by " + reached, reached == v || contains(reached, v) || contains(v, reached));
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        device.afterCommand();
    }

    /** The topmost, innermost view at (x, y) of the window that takes a touch (clickable), or null. */
    private static View reached(View v, float x, float y) {
        int[] in = new int[2];
        v.getLocationInWindow(in);
        if (v.getVisibility() != View.VISIBLE || x < in[0] || y < in[1] || x >= in[0] + v.getWidth() || y >= in[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View c = reached(((ViewGroup) v).getChildAt(i), x, y);
                if (c != null) {
                    return c;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean contains(View outer, View inner) {
        for (Object p = inner.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }
}
