/*
 * Shows a red packet's header from the passed argument at once. It then fetches who took the
 * packet on a background thread and fills the list below when the reply comes back on the main
 * thread. Without a packet, the header and the fetch are skipped and the list section stays empty.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiModels;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A red packet's details: who sent it, the wish, the gold and packets in all, and who took how
 * much (loaded from the server). Argument: redPacket.
 */
public class LiveRedPacketDetail extends Fragment {

    /**
     * Path requested, with the packet's packetsid, to get the takers.
     */
    public static final String PATH = "/red_packet_detail.php";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LiveRedPacket redPacket;
    private LinearLayout takersView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The instanceof test leaves redPacket null when the argument is missing or of another
        // type.
        if (args != null && args.getSerializable("redPacket") instanceof LiveRedPacket) {
            redPacket = (LiveRedPacket) args.getSerializable("redPacket");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        // Being clickable, the page takes its own taps so they do not fall through to what lies
        // beneath.
        scroll.setClickable(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding and the 120 by 120 avatar are in raw pixels, while the text sizes are in sp.
        root.setPadding(32, 32, 32, 32);
        scroll.addView(root);

        if (redPacket != null) {
            ImageView avatar = new ImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams(120, 120));
            if (!TextUtils.isEmpty(redPacket.getAvatar())) {
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatar);
            }
            root.addView(text(context, (redPacket.getNickname() == null ? "" : redPacket.getNickname()) + "的红包", 18));
            root.addView(text(context, redPacket.getContent() == null ? "" : redPacket.getContent(), 14));
            // Missing amounts read as "0"; e.g. goldnum null and num "3" give "共0金币，3个红包".
            root.addView(text(context, "共" + nz(redPacket.getGoldnum()) + "金币，" + nz(redPacket.getNum()) + "个红包", 14));
            if (!TextUtils.isEmpty(redPacket.getStatusDesc())) {
                root.addView(text(context, redPacket.getStatusDesc(), 14));
            }
        }
        takersView = new LinearLayout(context);
        takersView.setOrientation(LinearLayout.VERTICAL);
        root.addView(takersView);
        loadTakers();
        return scroll;
    }

    private static String nz(String s) {
        return s == null ? "0" : s;
    }

    private static TextView text(Context context, String value, int size) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 8, 0, 8);
        return view;
    }

    private void loadTakers() {
        // Without a packet id nothing is requested and the list stays empty, without even the
        // empty-list notice.
        if (redPacket == null || TextUtils.isEmpty(redPacket.getPacketsid())) {
            return;
        }
        final String packetsId = redPacket.getPacketsid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder().add("packetsid", packetsId));
                // The result is posted to the main looper because views may only be touched on the
                // UI thread. A null reply still arrives and shows the empty-list notice.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTakers(json);
                    }
                });
            }
        }, "red-packet-detail").start();
    }

    private void showTakers(JSONObject json) {
        // getContext is null once the fragment is detached, so a reply that arrives after the page
        // closed is dropped.
        if (takersView == null || getContext() == null) {
            return;
        }
        // Cleared first, so a reply replaces any rows already shown.
        takersView.removeAllViews();
        JSONArray list = null;
        if (json != null) {
            list = json.optJSONArray("data");
            // Takers are read from "data" as an array, else from "data"."list". For example,
            // {"data":{"list":[{"nickname":"A","goldnum":"5"}]}} gives one row "A  5金币".
            if (list == null && json.optJSONObject("data") != null) {
                list = json.optJSONObject("data").optJSONArray("list");
            }
        }
        if (list == null || list.length() == 0) {
            takersView.addView(text(getContext(), "还没有人领取", 14));
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Entries that are not objects are skipped; a missing nickname shows empty and a
            // missing goldnum shows "0".
            if (item != null) {
                takersView.addView(text(getContext(),
                        item.optString("nickname", "") + "  " + item.optString("goldnum", "0") + "金币", 14));
            }
        }
    }
}
