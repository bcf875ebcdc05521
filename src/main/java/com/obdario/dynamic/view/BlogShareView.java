/*
 * Builds a share sheet for one item from the launching intent and the static shareData, then
 * offers sending it through the system chooser, copying its link or cancelling. readShare runs
 * before buildSheet because whether the copy-link row appears depends on the link it found.
 * Sources are tried in a fixed order: the blogEntity extra, else the gift extra, then shareData's
 * fields, then a sign-in default. Each later source fills only text that is still empty, but a
 * media link from shareData replaces any earlier link.
 */
package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdario.blog.share.BlogShareData;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;

/**
 * The share sheet for a post, a gift message, a sign-in or a picture/video: "share" hands the text
 * and link to the apps of the device, "copy link" puts the link on the clipboard. What is shared
 * comes from the extras (blogEntity, giftMessageShareInfo, fromView) and from {@link #shareData}
 * (its picture or video first), which the opening screen fills just before.
 */
@Route(path = "/app/BlogShareView")
public class BlogShareView extends Activity {
    /** Set by the opening screen for a picture or video share; read once and cleared. */
    public static BlogShareData shareData;

    /**
     * Never null: every source passes through nz or first, so the sheet code can test isEmpty
     * directly.
     */
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readShare(getIntent());
        setContentView(buildSheet());
    }

    private void readShare(Intent intent) {
        // Both extras are read, but blogEntity wins when it is a ShareEntity; the gift is used
        // only otherwise, and a wrong type in either leaves the fields empty.
        Serializable blog = intent.getSerializableExtra("blogEntity");
        Serializable gift = intent.getSerializableExtra("giftMessageShareInfo");
        if (blog instanceof ShareEntity) {
            ShareEntity e = (ShareEntity) blog;
            shareTitle = nz(e.getTitle());
            shareText = nz(e.getBody());
            shareUrl = nz(e.getUrl());
        } else if (gift instanceof GiftMessageShareInfo) {
            GiftMessageShareInfo g = (GiftMessageShareInfo) gift;
            shareTitle = nz(g.getTitle());
            shareText = nz(g.getContent());
            shareUrl = nz(g.getUrl());
        }
        if (shareData != null) {
            JsonElement tree;
            try {
                // A Gson tree lets the fields be read by name whatever shape BlogShareData has; a
                // conversion failure just skips this source.
                tree = new Gson().toJsonTree(shareData);
            } catch (RuntimeException e) {
                tree = null;
            }
            if (tree != null && tree.isJsonObject()) {
                JsonObject o = tree.getAsJsonObject();
                // Link priority is videoUrl, then imageUrl, then url: an empty videoUrl with
                // imageUrl "p.jpg" yields "p.jpg".
                String url = first(o, "videoUrl", "imageUrl", "url");
                shareText = shareText.isEmpty() ? first(o, "title", "content") : shareText;
                // a post's page hands the post and its pictures: its text and first picture
                JsonElement pics = o.get("pictures");
                // Only when no direct link was found does the first entry of a non-empty pictures
                // array supply its large picture, or its thumb when large is missing or empty.
                if (url.isEmpty() && pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0
                        && pics.getAsJsonArray().get(0).isJsonObject()) {
                    url = first(pics.getAsJsonArray().get(0).getAsJsonObject(), "large", "thumb");
                }
                shareUrl = url.isEmpty() ? shareUrl : url; // the picture or video the screen shows
                // The nested blogEntity's description is the last resort for the text.
                if (shareText.isEmpty() && o.get("blogEntity") != null && o.get("blogEntity").isJsonObject()) {
                    shareText = first(o.getAsJsonObject("blogEntity"), "description");
                }
            }
            // Cleared after one read so a later sheet opened without new data does not reuse this
            // item.
            shareData = null;
        }
        // The sign-in default applies only when no other source gave text.
        if ("signin".equals(intent.getStringExtra("fromView")) && TextUtils.isEmpty(shareText)) {
            shareText = "我在这里签到啦";
        }
    }

    /**
     * Returns the value of the first key that holds a non-empty primitive; objects, arrays, JSON
     * null and missing keys are skipped, and "" comes back when no key matches.
     */
    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Joins the non-empty parts with newlines and no leading break: title "T", empty text and link
     * "L" give "T\nL"; all empty gives "".
     */
    private String fullText() {
        StringBuilder sb = new StringBuilder();
        if (!shareTitle.isEmpty()) sb.append(shareTitle);
        if (!shareText.isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(shareText);
        if (!shareUrl.isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(shareUrl);
        return sb.toString();
    }

    private View buildSheet() {
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setGravity(Gravity.BOTTOM);
        sheet.setBackgroundColor(Color.parseColor("#66000000"));
        // A tap on the dimmed area outside the rows closes the sheet, since each row handles its
        // own taps.
        sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addItem(sheet, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                // The subject carries the title alone, while the body repeats it together with the
                // text and the link.
                send.putExtra(Intent.EXTRA_TEXT, fullText());
                startActivity(Intent.createChooser(send, "分享到"));
                finish();
            }
        });
        // The copy row exists only when readShare found a link, which is why onCreate builds the
        // sheet after reading.
        if (!shareUrl.isEmpty()) {
            addItem(sheet, "复制链接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("link", shareUrl));
                    Toast.makeText(BlogShareView.this, "已复制", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        addItem(sheet, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return sheet;
    }

    private void addItem(LinearLayout sheet, String text, View.OnClickListener listener) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // 50 density-independent pixels in real pixels, e.g. 100 px at density 2.0; the 1 px top
        // margin lets the dimmed background show as a divider between rows.
        int h = (int) (50 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp.topMargin = 1;
        item.setOnClickListener(listener);
        sheet.addView(item, lp);
    }
}
