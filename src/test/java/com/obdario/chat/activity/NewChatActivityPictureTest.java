package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.ChatMultiPictureSelectorActivity;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J51: send a photo — album → ChatMultiPictureSelectorActivity, pick one picture, send: uploaded and handed to the partner. */
public class NewChatActivityPictureTest extends ChatTest {
    /**
     * Static because Robolectric, not the test, creates DevicePhotos, and the provider reads the
     * path and length from here; setup assigns it before the first query.
     */
    private static File photo;

    /** The device's media store: one photo. */
    public static class DevicePhotos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this same seven-column cursor with one row, whatever URI,
            // projection, selection or order is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "width", "height", "duration", "_size"});
            // Width and height of 8 match the bitmap written in setup, and the size comes from the
            // file itself, so it equals the bytes on disk.
            c.addRow(new Object[]{1, photo.getPath(), "image/png", 8, 8, 0, photo.length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartnerAndAPhoto() throws Exception {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        // The file goes under the app's files directory, and the picker reaches it by the absolute
        // path that the provider reports.
        photo = new File(device.app().getFilesDir(), "DCIM/photo1.png");
        // mkdirs creates the DCIM folder, which the output stream below needs in order to open the
        // file.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        // Registering under the "media" authority makes queries against MediaStore URIs reach
        // DevicePhotos.
        Robolectric.buildContentProvider(DevicePhotos.class).create(media);
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    @Test
    public void pickedPhotoIsUploadedAndSent() {
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("相册");
        pickInDialog("图片");
        if (device.find("我知道了") != null) { // the one-time tip before the first picture, when the config asks for it
            device.tap("我知道了");
            device.tap("相册");
            pickInDialog("图片");
        }
        // The picker should be the foreground activity after the dialog choice; the assertion
        // message names whatever activity is actually there.
        Activity picker = device.current();
        assertTrue(String.valueOf(picker), picker instanceof ChatMultiPictureSelectorActivity);

        // The grid fills asynchronously, so the check box is polled until it appears rather than
        // looked up once.
        assertTrue(LoginState.await(device, () -> checkArea(picker.getWindow().getDecorView()) != null));
        checkArea(picker.getWindow().getDecorView()).performClick();
        device.settle();
        // Taps whichever done button this layout has, preferring the chat-specific one when both
        // could exist.
        device.tap(device.find("tv_total_done_chat") != null ? "tv_total_done_chat" : "tv_total_done");
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing() || picker.isDestroyed());
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // picker's result code and intent are fed to the chat directly.
        Shadows.shadowOf(chat).receiveResult(new Intent(chat, ChatMultiPictureSelectorActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        device.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // the send waits 250 ms

        assertTrue(LoginState.await(device, () -> !server.posted("send_file_message").isEmpty()));
        Map<String, String> sent = server.posted("send_file_message").get(0);
        assertEquals(her.userid, sent.get("touserid"));
        assertEquals("image", sent.get("type"));
        assertTrue(server.files.get(sent.get("file")).length > 0);
        // the picture goes on to the partner: her connection is handed the message of the uploaded file
        List<JsonObject> hers = new ArrayList<>();
        // When no new messages came, addAll yields false and the poll fails at once; otherwise the
        // search runs over everything gathered in hers so far, including earlier polls.
        assertTrue(LoginState.await(device, () -> hers.addAll(server.takeMessages(her.userid))
                && hers.stream().anyMatch(m -> m.get("commType").getAsInt() == 1
                        && sent.get("file").equals(m.get("body").getAsString()))));
    }

    /** Taps the row showing text in the list of the dialog shown last. */
    private void pickInDialog(String text) {
        // Takes the first ListView anywhere in the window of the most recent dialog; a null text
        // means the match is by type only.
        android.widget.ListView list = (android.widget.ListView) find(LoginState.dialog().getWindow().getDecorView(),
                android.widget.ListView.class, null);
        View row = find(list, TextView.class, text);
        // performItemClick needs the adapter position and item id, so both are derived from the
        // row view that was found.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        device.settle();
    }

    private static View find(View v, Class<?> type, String text) {
        // Matches when v has the type and, if a text is given, shows exactly that text; the cast
        // assumes that text searches only ask for TextView types.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        // The search is depth-first over children in order: the first match wins, and null means
        // the subtree has none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), type, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The check box of the first picture in the grid. */
    private static View checkArea(View v) {
        // Invisible or gone views are skipped together with their whole subtree, so a hidden cell
        // is never chosen.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The check box is recognised by shape alone: a clickable FrameLayout with exactly one
        // TextView child, whose parent has exactly three children; the first such view in
        // depth-first order is taken.
        if (v instanceof FrameLayout && v.hasOnClickListeners() && ((ViewGroup) v).getChildCount() == 1
                && ((ViewGroup) v).getChildAt(0) instanceof TextView && ((ViewGroup) v.getParent()).getChildCount() == 3) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = checkArea(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
