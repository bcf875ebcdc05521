/*
 * Builds the whole layout in code in onCreate. Each onStart fetches the room's levels on a worker
 * thread and posts them to the main thread, where showOptions rebuilds the level group. Time and
 * gender come from fixed tables, and the first choice of each group is preselected. The button
 * reads the checked tags into a CallAirDropRequest for the listener. loadOptions reads roomId,
 * roomType and from, so they must be set before the dialog is shown.
 */
package com.obdario.airdrop.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialog to call an air drop into a room: the drop levels the server offers for the room
 * (name and price), when it opens and who may grab it. "呼叫空投" hands the request to the room,
 * which sends it; the room closes the dialog when the answer comes.
 */
public class AirDropListDialog extends Dialog {

    /**
     * This is the path handed to CommonUtils.request to fetch the level list.
     */
    public static final String PATH_OPTIONS = "/airdrop_options.php";

    /** Gets the request built from the user's choices. */
    public interface RequestListener {
        /**
         * Runs on the main thread from the button's click.
         */
        void onRequest(CallAirDropRequest request);
    }

    /**
     * Each pair is {tag put into the request, label shown}.
     */
    private static final String[][] TIME_OPTIONS = {{"0", "立即开启"}, {"1", "延时开启"}};
    private static final String[][] GENDER_OPTIONS = {{"0", "所有人"}, {"1", "仅男生"}, {"2", "仅女生"}};

    /**
     * Lets the worker thread hand the fetched options back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RequestListener requestListener;
    private String roomId;
    /**
     * Defaults to "" and the setters turn null into "", so the request parameters are never null.
     */
    private String roomType = "";
    private String from = "";

    private RadioGroup levelGroup;
    private RadioGroup timeGroup;
    private RadioGroup genderGroup;
    private TextView emptyView;

    public AirDropListDialog(Context context) {
        super(context);
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Sets the same field as setRequestListener, so the last call wins.
     */
    public void setOnRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** "1" a family room, "2" another chat room. */
    public void setRoomType(String roomType) {
        this.roomType = roomType == null ? "" : roomType;
    }

    /** "3" a live room. */
    public void setFrom(String from) {
        this.from = from == null ? "" : from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("呼叫空投");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        levelGroup = new RadioGroup(context);
        root.addView(levelGroup);
        emptyView = new TextView(context);
        emptyView.setText("加载中…");
        // Shows a loading text until showOptions replaces it or hides it.
        root.addView(emptyView);

        timeGroup = optionGroup(context, TIME_OPTIONS);
        root.addView(timeGroup);
        genderGroup = optionGroup(context, GENDER_OPTIONS);
        root.addView(genderGroup);

        Button call = new Button(context);
        call.setText("呼叫空投");
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
        root.addView(call);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the options are fetched again each time. Results of
        // overlapping fetches are applied in the order they arrive.
        loadOptions();
    }

    private static RadioGroup optionGroup(Context context, String[][] options) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(context);
            // A unique id is needed because RadioGroup checks and reports buttons by id.
            button.setId(View.generateViewId());
            button.setText(options[i][1]);
            button.setTag(options[i][0]);
            group.addView(button);
            if (i == 0) {
                group.check(button.getId());
            }
        }
        return group;
    }

    /** The drop levels the server offers this room. */
    private void loadOptions() {
        // roomId is copied now, but the thread reads roomType and from only when it runs.
        final String room = roomId == null ? "" : roomId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking call stays off the main thread. A null result is shown as the empty
                // message.
                final JSONObject json = CommonUtils.request(PATH_OPTIONS, new ApiModels.ParamBuilder()
                        .add("room_id", room).add("room_type", roomType).add("from", from));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showOptions(json);
                    }
                });
            }
        }, "airdrop-options").start();
    }

    private void showOptions(JSONObject json) {
        // Guards against results that arrive before the views exist.
        if (levelGroup == null) {
            return;
        }
        levelGroup.removeAllViews();
        JSONArray list = null;
        if (json != null) {
            // Accepts {"data":[...]} as well as {"data":{"list":[...]}}.
            list = json.optJSONArray("data");
            if (list == null && json.optJSONObject("data") != null) {
                list = json.optJSONObject("data").optJSONArray("list");
            }
        }
        // With no levels nothing can be checked, so a click only shows the "请选择空投" toast.
        if (list == null || list.length() == 0) {
            emptyView.setText("暂无可呼叫的空投");
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Skipped entries still use up their index, so if entry 0 is skipped, no level is
            // preselected.
            if (item == null) {
                continue;
            }
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            String price = item.optString("price", "");
            // For example, name "A" with price "100" reads "A（100金币）", and an empty price gives
            // just "A".
            button.setText(item.optString("name", "") + (price.length() > 0 ? "（" + price + "金币）" : ""));
            // A missing level gives an empty tag, which sendRequest treats as no choice.
            button.setTag(item.optString("level", ""));
            levelGroup.addView(button);
            if (i == 0) {
                levelGroup.check(button.getId());
            }
        }
    }

    private static String checkedTag(RadioGroup group) {
        if (group == null) {
            return "";
        }
        // With nothing checked the id is -1, findViewById returns null, and the result is "".
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked != null && checked.getTag() != null ? checked.getTag().toString() : "";
    }

    private void sendRequest() {
        String level = checkedTag(levelGroup);
        // Stops before building a request unless a level with a non-empty tag is checked.
        if (level.length() == 0) {
            ToastUtil.show("请选择空投");
            return;
        }
        CallAirDropRequest request = new CallAirDropRequest();
        request.setRoom_id(roomId);
        request.setRoom_type(roomType);
        request.setFrom(from);
        request.setLevel(level);
        // Time and gender always have a tag, because optionGroup checks their first button and
        // users cannot uncheck a radio group.
        request.setTime_set(checkedTag(timeGroup));
        request.setGender_limit(checkedTag(genderGroup));
        // Without a listener the click builds the request and drops it.
        if (requestListener != null) {
            requestListener.onRequest(request);
        }
    }
}
