/*
 * Shows the settings page of one family for the signed-in member and hands a picked manage action
 * back to the family page. onCreate reads a FamilySettingBean from the intent and builds the
 * layout in code: the name, the introduction and one row per manage item of the member's role. It
 * also builds the visitor ban switch, which is shown only to roles 10 and 15. A row tap returns
 * its menu id as the activity result. A switch change is sent from a background thread, and the
 * outcome is handled back on the main thread through mainHandler. On success the shared bean is
 * updated and posted as an event; on failure the switch is reverted.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.chat.entity.DialogButton;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import java.io.Serializable;

/**
 * Settings of a family for its members (extra "KEY_FAMILYSETTINGBEAN"): the family's name and
 * introduction, the family page's manage items of the member's role (a tap hands the item's menu id back as
 * KEY_MENU_ID, and the family page runs it as its manage menu does) and, for roles 10 and 15, the visitor ban
 * switch. Changing the switch is sent with
 * ServerConfig.setFamilyVisitorForbidden; when the server accepts it, the updated settings are
 * posted as EVENT_CODE_0098 so the family page updates itself.
 */
public class FamilySettingActivity extends BaseActivity {
    /**
     * Event code sent together with the updated bean, only after the server has accepted a visitor
     * ban change.
     */
    public static final String EVENT_SETTING_CHANGED = "EVENT_CODE_0098";
    /** The family page's request for its settings, and the extra of the manage item picked. */
    public static final int REQUEST_MANAGE = 98;
    public static final String KEY_MENU_ID = "menuId";
    /** The manage items (menu id, label) of roles 0 and 5, 10 and 15, as the family page's manage menu lists them. */
    private static final Object[][] MEMBER_ITEMS = {{1, "退出家族"}, {10, "举报"}};
    /**
     * Each row is {Integer menu id, String label}. onCreate casts item[0] to Integer and item[1]
     * to String, so a new entry must keep those types.
     */
    private static final Object[][] OFFICER_ITEMS = {{7, "申请审核"}, {2, "编辑家族宣言"}, {9, "更改家族加入条件"},
            {1, "退出家族"}, {10, "举报"}};
    /**
     * Role 15 has the only list with ids 3, 4 and 5, and it has no id 1.
     */
    private static final Object[][] HEAD_ITEMS = {{7, "申请审核"}, {2, "编辑家族宣言"}, {3, "更改家族图章"},
            {4, "更改家族名称"}, {9, "更改家族加入条件"}, {5, "解散家族"}, {10, "举报"}};

    /** What the family page hands to its settings. */
    public static class FamilySettingBean implements Serializable {
        private String familyId;
        /**
         * Compared as the strings "0", "5", "10" and "15". Any other value, or null, gives no
         * manage rows and no switch.
         */
        private String role;
        private String roomid;
        private String familyName;
        private DialogButton quit_family_dialog;
        private String introduce;
        private String is_stranger;
        private FamilyDetailInfo.JoinRoomSetting join_room_setting;
        /**
         * "1" means the ban is on. Any other value, null included, shows the switch off.
         * onVisitorSwitch changes it in place after a successful change.
         */
        private String visitor_forbidden_status;
        private String forbiddenPopup;

        public String getFamilyId() { return familyId; }
        public void setFamilyId(String familyId) { this.familyId = familyId; }
        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
        public String getRoomid() { return roomid; }
        public void setRoomid(String roomid) { this.roomid = roomid; }
        public String getFamilyName() { return familyName; }
        public void setFamilyName(String familyName) { this.familyName = familyName; }
        public DialogButton getQuit_family_dialog() { return quit_family_dialog; }
        public void setQuit_family_dialog(DialogButton quit_family_dialog) { this.quit_family_dialog = quit_family_dialog; }
        public String getIntroduce() { return introduce; }
        public void setIntroduce(String introduce) { this.introduce = introduce; }
        public String getIs_stranger() { return is_stranger; }
        public void setIs_stranger(String is_stranger) { this.is_stranger = is_stranger; }
        public FamilyDetailInfo.JoinRoomSetting getJoin_room_setting() { return join_room_setting; }
        public void setJoin_room_setting(FamilyDetailInfo.JoinRoomSetting join_room_setting) { this.join_room_setting = join_room_setting; }
        public String getVisitor_forbidden_status() { return visitor_forbidden_status; }
        public void setVisitor_forbidden_status(String visitor_forbidden_status) { this.visitor_forbidden_status = visitor_forbidden_status; }
        public String getForbiddenPopup() { return forbiddenPopup; }
        public void setForbiddenPopup(String forbiddenPopup) { this.forbiddenPopup = forbiddenPopup; }
    }

    /**
     * The bean from the intent, or an empty one. onVisitorSwitch changes this same instance and
     * sends it in EVENT_SETTING_CHANGED.
     */
    private FamilySettingBean bean;
    /**
     * Brings results from the request thread back to the UI thread, where the view and Toast calls
     * must run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        // The instanceof check also covers a missing extra (null), so the page still opens, with
        // empty fields.
        bean = extra instanceof FamilySettingBean ? (FamilySettingBean) extra : new FamilySettingBean();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setTextSize(18);
        name.setText(bean.getFamilyName() == null ? "" : bean.getFamilyName());
        root.addView(name);
        TextView intro = new TextView(this);
        intro.setText(bean.getIntroduce() == null ? "" : bean.getIntroduce());
        root.addView(intro);
        // A null role becomes "" so that the equals checks below simply fail instead of throwing.
        String role = bean.getRole() == null ? "" : bean.getRole();
        // Example: role "10" gives the five OFFICER_ITEMS rows. Role "7" gives the empty array, so
        // no rows are added.
        Object[][] items = "15".equals(role) ? HEAD_ITEMS : "10".equals(role) ? OFFICER_ITEMS
                : "0".equals(role) || "5".equals(role) ? MEMBER_ITEMS : new Object[0][];
        for (Object[] item : items) {
            TextView row = new TextView(this);
            row.setText((String) item[1]);
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(v -> {
                // The menu id goes back as an int extra with RESULT_OK, and the page closes.
                // Nothing is sent to the server from here; the caller acts on the id.
                setResult(RESULT_OK, new android.content.Intent().putExtra(KEY_MENU_ID, (Integer) item[0]));
                finish();
            });
            root.addView(row);
        }
        Switch visitorSwitch = new Switch(this);
        visitorSwitch.setText("禁止访客进入");
        // The initial state is set before the listener is attached, so opening the page sends no
        // request.
        visitorSwitch.setChecked("1".equals(bean.getVisitor_forbidden_status()));
        visitorSwitch.setOnCheckedChangeListener(this::onVisitorSwitch);
        // The switch is always built, but it is added to the layout only for roles 10 and 15.
        if ("10".equals(role) || "15".equals(role)) {
            root.addView(visitorSwitch);
        }
        setContentView(root);
    }

    /**
     * Runs on every user toggle. It maps checked to "1" or "0", sends that on a new thread and
     * handles the answer on the main thread.
     */
    private void onVisitorSwitch(CompoundButton button, boolean checked) {
        final String status = checked ? "1" : "0";
        // familyId is read on the UI thread before the thread starts. A missing id is passed on as
        // null.
        final String familyId = bean.getFamilyId();
        new Thread(() -> {
            ApiModels.ApiResponse response = ServerConfig.setFamilyVisitorForbidden(familyId, status);
            // Counts as accepted only when there is a response, its success flag is set and its
            // code is 200. Anything else goes down the failure branch.
            final boolean ok = response != null && response.success && response.code == 200;
            mainHandler.post(() -> {
                if (ok) {
                    // The bean changes only after acceptance, so the event carries the status the
                    // server holds.
                    bean.setVisitor_forbidden_status(status);
                    EventBusManager.getInstance().sendEvent(new EventMessage<>(EVENT_SETTING_CHANGED, bean));
                } else {
                    Toast.makeText(this, "设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    // The listener is detached while the switch is flipped back. Otherwise
                    // setChecked would call onVisitorSwitch again and send the reverted value.
                    // Example: the user turns the ban on ("1") and the server fails; the switch
                    // goes back off and no "0" request is sent.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(!checked);
                    button.setOnCheckedChangeListener(this::onVisitorSwitch);
                }
            });
        }).start();
    }
}
