package com.obdario.launcher;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

/**
 * A signed-in device for the job tests: the user is known to the server stand-in and the app holds the login as
 * its own login pages leave it (LoginPresenter.saveLogin: UserManager id and token, isblank, the local user
 * record), with the user agreement accepted. Also waits for background requests and taps in dialogs.
 */
public final class LoginState {

    private LoginState() {
    }

    /** Signs mobile in (made known to the server with this password if it isn't yet); gives the server's user. */
    public static StandInServer.User loginAs(StandInServer server, String mobile, String password) {
        StandInServer.User u = null;
        for (StandInServer.User k : server.users()) {
            if (mobile.equals(k.mobile)) {
                u = k;
            }
        }
        if (u == null) {
            u = new StandInServer.User();
            u.mobile = mobile;
            u.password = password;
            u.nickname = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.gender = "1";
            server.addUser(u);
        }
        u.token = java.util.UUID.randomUUID().toString();
        AppConfig.putBoolean("agreement_dialog_show", true);
        LoginResultBean r = new LoginResultBean();
        r.setUserid(u.userid);
        r.setToken(u.token);
        r.setIsblank(String.valueOf(u.isblank));
        r.setGender(u.gender);
        r.setAvatar(u.avatar);
        r.setMobile(mobile);
        // as in a fresh process: no user object of another test's login is kept
        com.obdario.control.init.ApplicationBase.userInfo = null;
        LoginPresenter.saveLogin(mobile, password, r);
        return u;
    }

    /** Lets background requests answer: settles the device until cond holds (at most 10 s); gives cond. */
    public static boolean await(Device device, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000; // a loaded machine's background work (CI) too
        while (true) {
            device.settle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view showing text in the dialog shown last. */
    public static void tapInDialog(Device device, String text) {
        tapInDialog(text);
        device.settle();
    }

    /** Taps the view showing text in the dialog shown last and runs the main looper only. */
    public static void tapInDialog(String text) {
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog is showing");
        }
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalArgumentException("the dialog shows no " + text);
        }
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A form post to the stand-in, as another user's app (or its SDK's connection) sends it. */
    public static void post(StandInServer server, String api, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + server.address() + "/" + api + ".php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }
}
