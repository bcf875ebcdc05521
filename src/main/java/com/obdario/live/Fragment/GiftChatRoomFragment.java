/*
 * Keeps the gift list, the selected gift, the count, the receiver and a locally held balance.
 * onCreateView builds every view in code and starts two requests whose answers reach
 * onDataReceived, which fills the grid and refreshes the balance. Every send goes through
 * sendSelected, which checks the inputs, works out the cost, lowers the balance and stores it in
 * AppConfig "goldcoin", then calls LiveUtils. The room screen may call setters before the view
 * exists or after it is gone, so view updates check for null views first.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.asynctask.GiftListTask;
import com.obdario.live.asynctask.GoldCoinTask;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.utils.LiveUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat room's own gift panel (used when the server's gift page style for group chat is not
 * the common panel): the room's gift list, the receiver, the count, the balance and a send button.
 * A gift is sent through {@link LiveUtils#sendChatRoomGift}; the room screen then shows it.
 * The panel can also send without being shown (prepare, then sendGift), for a gift tapped in a
 * message.
 */
public class GiftChatRoomFragment extends Fragment implements ChatEventCallback {

    /** Request codes of the tasks (as the tasks define them). */
    private static final int TYPE_GIFT_LIST = 11;
    /**
     * onDataReceived tells the two answers apart by these codes and ignores any other code.
     */
    private static final int TYPE_GOLD_COIN = 12;

    /** Callback codes understood by the room screen. */
    private static final int EVENT_NEED_RECHARGE = 117;
    /**
     * Both go to uiCallback, or to giftCallback when uiCallback is null, with receiverId as the
     * first extra.
     */
    private static final int EVENT_OPEN_GIFT_SHOP = 119;

    /**
     * Shown left to right in the hidden count row; tapping one sets both giftNumber and sendMode.
     */
    private static final String[] GIFT_COUNTS = {"1", "10", "66", "99", "188", "520", "1314"};

    /** True once the user was told the balance is short; a long-press combo stops on it. */
    public boolean isNotified = false;

    /**
     * Sent with the gift-list request and, together with role, passed to LiveUtils before a send;
     * when it is null the send parameters are not set.
     */
    private String roomId;
    private int roomType;
    /**
     * Only the value 2 matters here: it turns on the last flag of the gift-list task.
     */
    private int sceneType;
    private String role;
    private String entryFrom;
    /**
     * May hold several ids joined by commas; the cost is multiplied by how many there are.
     */
    private String receiverId;
    private String receiverName;
    private String receiverAvatar;
    private String defaultGiftId;
    private String multiClickNum;
    private int sendType;
    /**
     * The grid highlights a cell by reference, so only an object taken from gifts shows as
     * selected.
     */
    private Gift selectedGift;
    /**
     * setGiftNumber turns an empty or null value into "1".
     */
    private String giftNumber = "1";
    private String sendMode = "1";
    /**
     * Loaded from AppConfig "goldcoin" and lowered locally at each send; a stored value that
     * doesn't parse leaves the previous number, which starts at 0.
     */
    private int goldCoins;

    /**
     * Handed to LiveUtils, with roomId and role, before each send.
     */
    private ActionCallback giftEventListener;
    /**
     * Preferred over giftCallback for the recharge and shop events; setTarget also reports the new
     * target to it.
     */
    private ActionCallback uiCallback;
    private ActionCallback giftCallback;
    /**
     * Told from onDestroyView.
     */
    private OnGiftPanelDestroyListener chatRoomCallback;

    /**
     * Replaced as a whole on each gift-list answer. The adapter reads it directly, so any change
     * needs notifyDataSetChanged.
     */
    private final List<Gift> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    /**
     * These views are set in onCreateView and nulled in onDestroyView; every method that touches
     * them checks for null first.
     */
    private View rootView;
    private TextView targetText;
    private TextView coinText;
    private TextView numberText;
    private LinearLayout numberPopup;

    // ---- what the room screen sets

    public void setRoomId(String roomId) {
        // Read when the view is created, for the gift-list request, so it must be set before
        // onCreateView to reach that request.
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSceneType(int sceneType) {
        // Like roomId, it only affects the request if it is set before onCreateView.
        this.sceneType = sceneType;
    }

    public void setRole(String role) {
        // Passed to LiveUtils with roomId before a send.
        this.role = role;
    }

    public void setEntryFrom(String entryFrom) {
        this.entryFrom = entryFrom;
    }

    public void setGiftEventListener(ActionCallback listener) {
        this.giftEventListener = listener;
    }

    public void setUiCallback(ActionCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setGiftCallback(ActionCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setChatRoomCallback(OnGiftPanelDestroyListener chatRoomCallback) {
        // Its onGiftPanelDestroyed is called each time the view is destroyed.
        this.chatRoomCallback = chatRoomCallback;
    }

    /** The member the gift goes to. */
    public void setTarget(String userId, String nickname, String avatar) {
        // Unlike the single setters, this also tells uiCallback, with code 20, the id and the
        // avatar.
        this.receiverId = userId;
        this.receiverName = nickname;
        this.receiverAvatar = avatar;
        showTarget();
        if (uiCallback != null) {
            uiCallback.onEventWithExtras(20, userId, avatar, null);
        }
    }

    public void setReceiverId(String receiverId) {
        // The label shows only receiverName, so this mainly keeps the label in step with the
        // current state.
        this.receiverId = receiverId;
        showTarget();
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
        showTarget();
    }

    public void setReceiverAvatar(String receiverAvatar) {
        // Only stored for the send; the label doesn't show it.
        this.receiverAvatar = receiverAvatar;
    }

    /** The gift to preselect once the list is loaded. */
    public void setDefaultGiftId(String giftId) {
        this.defaultGiftId = giftId;
        // Applies at once if the list is already loaded. Otherwise onDataReceived applies it when
        // the list arrives. An id that matches no gift leaves the selection as it is.
        selectDefaultGift();
    }

    /** The count a gift sent from a message carries. */
    public void setMultiClickNum(String multiClickNum) {
        // Only sendGift reads it; the send button and refreshGoldCoin use giftNumber.
        this.multiClickNum = multiClickNum;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(Gift gift) {
        this.selectedGift = gift;
        // Redraws the grid so the highlight moves; before the view exists only the field changes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        // For example, "" becomes "1" and the label reads "x1".
        this.giftNumber = TextUtils.isEmpty(giftNumber) ? "1" : giftNumber;
        if (numberText != null) {
            numberText.setText("x" + this.giftNumber);
        }
    }

    /** The count the user picked, kept while a long press sends other counts. */
    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        // Stored only; this class doesn't read it when sending.
        this.sendMode = sendMode;
    }

    public View getPopupView() {
        // Null before onCreateView and after onDestroyView.
        return numberPopup;
    }

    /** Readies a panel that sends without being shown: the balance as last known. */
    public void prepare() {
        // Makes no request, so a panel that is never shown sends against whatever value AppConfig
        // last held.
        readCachedCoins();
    }

    /** Folds away what the panel has open before it is removed. */
    public void hidePanel() {
        // Both views are only hidden, not removed, so they stay usable until onDestroyView.
        if (numberPopup != null) {
            numberPopup.setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the balance as last stored and sends the selected gift again: the combo button and a
     * long press call this for each further send.
     */
    public void refreshGoldCoin() {
        // Sends with giftNumber and ignores multiClickNum.
        readCachedCoins();
        sendSelected(giftNumber);
    }

    /** Sends the selected gift with the count of setMultiClickNum (or the panel's count). */
    public void sendGift() {
        readCachedCoins();
        // For example, a multiClickNum of "66" sends 66; if it is empty, the panel's count is
        // sent.
        String count = TextUtils.isEmpty(multiClickNum) ? giftNumber : multiClickNum;
        sendSelected(count);
    }

    // ---- sending

    private void readCachedCoins() {
        // Surrounding spaces are trimmed, so " 12 " gives 12; empty or non-numeric text keeps
        // goldCoins as it was.
        String cached = AppConfig.getString("goldcoin", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                goldCoins = Integer.parseInt(cached.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        if (coinText != null) {
            coinText.setText(String.valueOf(goldCoins));
        }
    }

    /**
     * The checks run in this order, and every early return leaves the balance and AppConfig
     * untouched.
     */
    private void sendSelected(String count) {
        Gift gift = selectedGift;
        if (gift == null) {
            ToastUtil.show("请选择礼物");
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            ToastUtil.show("请选择送礼对象");
            return;
        }
        // When LiveUtils reports the receiver as blocked, this returns without a message from the
        // panel.
        if (LiveUtils.getInstance().isGiftSendingBlocked(receiverId)) {
            return;
        }
        if ("2".equals(gift.getGift_type())) {
            // A bag item, which this panel doesn't send.
            return;
        }
        // toInt falls back to 1 for null or non-numeric text, and zero or negative counts become
        // 1, so "abc", "0" and "-5" each send one.
        int number = toInt(count, 1);
        if (number <= 0) {
            number = 1;
        }
        // Counts the comma-separated ids: "7,8,9" gives 3. String.split drops trailing empty
        // parts, so "7,8," gives 2.
        int receivers = receiverId.split(",").length;
        // Widened to long before multiplying, so the product doesn't overflow int. A price of
        // "10", a count of 66 and two receivers cost 1320. A non-numeric price counts as 0.
        long cost = (long) toInt(gift.getPrice(), 0) * number * receivers;
        // With too little balance, goldCoins stays as it was; only the flag, a toast and the
        // recharge event follow.
        if (goldCoins < cost) {
            isNotified = true;
            ToastUtil.show("金币不足，请充值");
            ActionCallback callback = uiCallback != null ? uiCallback : giftCallback;
            if (callback != null) {
                callback.onEventWithExtras(EVENT_NEED_RECHARGE, receiverId, null, null);
            }
            return;
        }
        // The balance is lowered and written to AppConfig and the user info before LiveUtils is
        // called, so the next readCachedCoins sees it. For example, 2000 minus 1320 leaves 680.
        goldCoins -= cost;
        AppConfig.putString("goldcoin", String.valueOf(goldCoins));
        if (ApplicationBase.getUserInfo() != null) {
            ApplicationBase.getUserInfo().setGold(String.valueOf(goldCoins));
        }
        if (coinText != null) {
            coinText.setText(String.valueOf(goldCoins));
        }
        // Without a listener or a room, LiveUtils keeps whatever send parameters it was last
        // given.
        if (giftEventListener != null && roomId != null) {
            LiveUtils.getInstance().setGiftSendParams(giftEventListener, roomId, role);
        }
        // The count goes both as text and as a number; both are the corrected count, not the raw
        // string.
        LiveUtils.getInstance().sendChatRoomGift(gift, receiverId, receiverName, receiverAvatar,
                String.valueOf(number), number, false, null);
    }

    private static int toInt(String s, int def) {
        // Trims before parsing, so " 10 " gives 10; null or non-numeric text gives def.
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- the view

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the panel from top to bottom: the target label, the gift grid, the hidden count
        // row, then the bottom bar. Labels are filled and requests started only after every view
        // exists, because both write to those views.
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#E6222222"));
        // Clickable so that taps on the panel's empty areas don't reach the room beneath.
        root.setClickable(true);

        targetText = new TextView(context);
        targetText.setTextColor(Color.WHITE);
        targetText.setPadding(24, 16, 24, 16);
        root.addView(targetText);

        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        adapter = new GiftAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gifts directly, the same list the adapter draws from.
                setSelectedGift(gifts.get(position));
            }
        });
        // A height of 0 with weight 1 lets the grid take whatever space the other rows leave.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        numberPopup = new LinearLayout(context);
        numberPopup.setOrientation(LinearLayout.HORIZONTAL);
        // Hidden until numberText is tapped.
        numberPopup.setVisibility(View.GONE);
        for (final String count : GIFT_COUNTS) {
            TextView item = new TextView(context);
            item.setText(count);
            item.setTextColor(Color.WHITE);
            item.setPadding(20, 12, 20, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count tap sets both the shown count and sendMode, then folds the row away.
                    setGiftNumber(count);
                    sendMode = count;
                    numberPopup.setVisibility(View.GONE);
                }
            });
            numberPopup.addView(item);
        }
        root.addView(numberPopup);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        coinText = new TextView(context);
        coinText.setTextColor(Color.YELLOW);
        coinText.setPadding(24, 16, 24, 16);
        bottom.addView(coinText);
        TextView recharge = new TextView(context);
        recharge.setText("充值");
        recharge.setTextColor(Color.WHITE);
        recharge.setPadding(16, 16, 16, 16);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same routing as the recharge event in sendSelected.
                ActionCallback callback = uiCallback != null ? uiCallback : giftCallback;
                if (callback != null) {
                    callback.onEventWithExtras(EVENT_OPEN_GIFT_SHOP, receiverId, null, null);
                }
            }
        });
        // Weight 1 makes this label take the free width, which pushes the count and the button to
        // the right.
        bottom.addView(recharge, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        numberText = new TextView(context);
        numberText.setTextColor(Color.WHITE);
        numberText.setPadding(16, 16, 16, 16);
        numberText.setText("x" + giftNumber);
        numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the count row between shown and hidden.
                numberPopup.setVisibility(numberPopup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bottom.addView(numberText);
        Button send = new Button(context);
        send.setText("赠送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so each press starts afresh; a short balance sets it again in
                // sendSelected.
                isNotified = false;
                sendSelected(giftNumber);
            }
        });
        bottom.addView(send);
        root.addView(bottom);

        // Kept so that hidePanel can hide the whole panel.
        rootView = root;
        showTarget();
        // Shows the stored balance at once, before the server's answer arrives.
        readCachedCoins();
        // Asks for the chat-room gift list with "2", the receiver and the room as parameters,
        // using empty text for null values. The flag is true only when sceneType is 2. The answer
        // is handled in onDataReceived under TYPE_GIFT_LIST.
        new GiftListTask(getActivity(), this, "chatroom", sceneType == 2)
                .executeTask("2", receiverId == null ? "" : receiverId, roomId == null ? "" : roomId);
        // Its answer refreshes the stored balance in onDataReceived under TYPE_GOLD_COIN.
        new GoldCoinTask(this).executeTask("goldcoin");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Only the views are dropped; gifts, selectedGift and goldCoins stay, so answers that
        // arrive later still update the fields.
        super.onDestroyView();
        rootView = null;
        numberPopup = null;
        coinText = null;
        numberText = null;
        targetText = null;
        // The default onGiftPanelDestroyed calls resetAutoViewHeight.
        if (chatRoomCallback != null) {
            chatRoomCallback.onGiftPanelDestroyed();
        }
    }

    private void showTarget() {
        // Only the name is shown; an empty name shows the prompt to choose a receiver.
        if (targetText != null) {
            targetText.setText(TextUtils.isEmpty(receiverName) ? "送给：请选择送礼对象" : "送给：" + receiverName);
        }
    }

    private void selectDefaultGift() {
        // The first gift whose id matches wins. Without a default id, or without a match, the
        // selection stays as it is.
        if (TextUtils.isEmpty(defaultGiftId)) {
            return;
        }
        for (Gift gift : gifts) {
            if (defaultGiftId.equals(gift.getId())) {
                setSelectedGift(gift);
                return;
            }
        }
    }

    // ---- task results

    @Override
    public void onDataReceived(int type, Map<String, Object> data) {
        // A null map, or a missing or empty "resultStr", changes nothing.
        String resultStr = data == null ? null : (String) data.get("resultStr");
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        if (type == TYPE_GIFT_LIST) {
            List<Gift> list = parseGifts(resultStr);
            gifts.clear();
            gifts.addAll(list);
            // An earlier selection is kept even if the new list lacks it; otherwise the first gift
            // is chosen. A default id that matches then overrides both.
            if (selectedGift == null && !gifts.isEmpty()) {
                selectedGift = gifts.get(0);
            }
            selectDefaultGift();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (type == TYPE_GOLD_COIN) {
            // Stores the server's balance in AppConfig and the user info, then readCachedCoins
            // parses it into goldCoins and the label. A value that doesn't parse is stored but
            // leaves goldCoins unchanged.
            GoldCoinJiFenEntity coin = parseCoins(resultStr);
            if (coin != null && !TextUtils.isEmpty(coin.getGoldcoin())) {
                AppConfig.putString("goldcoin", coin.getGoldcoin());
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setGold(coin.getGoldcoin());
                }
                readCachedCoins();
            }
        }
    }

    /** The gift array of the answer: "data", "data.gift_list" or "gift_list". */
    static List<Gift> parseGifts(String json) {
        // Never returns null. On any parse or cast error it returns what was added so far, which
        // may be nothing.
        List<Gift> list = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(json);
            JsonArray array = null;
            // The checks run in order: a top-level array, then "data" as an array, then "data" as
            // an object with "gift_list", then a top-level "gift_list". So "data" wins over a
            // top-level "gift_list".
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                JsonElement d = obj.get("data");
                if (d != null && d.isJsonArray()) {
                    array = d.getAsJsonArray();
                } else if (d != null && d.isJsonObject() && d.getAsJsonObject().has("gift_list")) {
                    array = d.getAsJsonObject().getAsJsonArray("gift_list");
                } else if (obj.has("gift_list") && obj.get("gift_list").isJsonArray()) {
                    array = obj.getAsJsonArray("gift_list");
                }
            }
            if (array != null) {
                Gson gson = new Gson();
                for (JsonElement e : array) {
                    // Each element is mapped by Gson on its own.
                    list.add(gson.fromJson(e, Gift.class));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return list;
    }

    /**
     * Reads the fields from "data" when it is an object, otherwise from the top-level object. A
     * root that isn't an object, or any parse error, gives null.
     */
    private static GoldCoinJiFenEntity parseCoins(String json) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject obj = root.getAsJsonObject();
            JsonElement d = obj.get("data");
            if (d != null && d.isJsonObject()) {
                obj = d.getAsJsonObject();
            }
            return new Gson().fromJson(obj, GoldCoinJiFenEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reuses a convertView only when it is a LinearLayout, relying on its three children in order:
     * image, name, price.
     */
    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell;
            if (convertView instanceof LinearLayout) {
                cell = (LinearLayout) convertView;
            } else {
                cell = new LinearLayout(parent.getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(8, 8, 8, 8);
                cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(96, 96));
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.WHITE);
                cell.addView(name);
                TextView price = new TextView(parent.getContext());
                price.setTextColor(Color.LTGRAY);
                cell.addView(price);
            }
            Gift gift = gifts.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            // The image is loaded only when the gift has an address.
            if (!TextUtils.isEmpty(gift.getImage())) {
                ImageLoader.getInstance().displayImage(gift.getImage(), image);
            }
            ((TextView) cell.getChildAt(1)).setText(gift.getName());
            ((TextView) cell.getChildAt(2)).setText(gift.getPrice() + "金币");
            // The selection is compared by reference, not by id.
            cell.setBackgroundColor(gift == selectedGift ? Color.parseColor("#55FFFFFF") : Color.TRANSPARENT);
            return cell;
        }
    }

    // ---- what the room screen gets

    /** What the chat room screen passes to showGiftPanel: the receiver and a gift to preselect. */
    public static class GiftChatRoomParams {
        /**
         * A plain holder with no checks; any field may be null.
         */
        private String userid;
        private String nickanme;
        private String avatar;
        private String giftid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickanme() {
            return nickanme;
        }

        public void setNickanme(String nickanme) {
            this.nickanme = nickanme;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGiftid() {
            return giftid;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }
    }

    /**
     * The room screen, told when the gift panel goes: it gives back the height the panel took.
     */
    public interface OnGiftPanelDestroyListener {
        /**
         * The one method an implementer must supply.
         */
        void resetAutoViewHeight();

        /**
         * onDestroyView calls this; the default only forwards to resetAutoViewHeight, and an
         * override replaces that.
         */
        default void onGiftPanelDestroyed() {
            resetAutoViewHeight();
        }
    }

    // The room screen names this callback under several names; each is the same callback.
    public interface GiftPanelListener extends OnGiftPanelDestroyListener {
    }

    /**
     * None of these add methods. Each extends OnGiftPanelDestroyListener, so any of them can be
     * passed to setChatRoomCallback.
     */
    public interface GiftRoomListener extends OnGiftPanelDestroyListener {
    }

    public interface GiftChatRoomListener extends OnGiftPanelDestroyListener {
    }

    public interface GiftCallback extends OnGiftPanelDestroyListener {
    }

    public interface OnGiftSendListener extends OnGiftPanelDestroyListener {
    }

    public interface GiftPanelCallback extends OnGiftPanelDestroyListener {
    }

    public interface GiftChatListener extends OnGiftPanelDestroyListener {
    }
}
