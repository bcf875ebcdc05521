/*
 * Posts the packet id and room id to the red packet check endpoint and reads the whole answer into
 * CheckRedPacketBean for the callback. Both ids become empty strings when null, and doInBackground
 * ignores its own params. A failed response or a body that Gson cannot read yields null. A
 * readable answer that lacks its own packet id is given the one that was asked about.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks the state of a red packet for the user before it is opened: status "0" can be opened, "1" already taken
 * by the user, "2" expired (over 24 hours), "3" all taken. roomId is empty for a one-to-one chat.
 */
public class CheckRedPacketAsynacTask extends ListenerTask<String, Void, CheckRedPacketAsynacTask.CheckRedPacketBean> {

    /** The state of a red packet for the user. */
    public static class CheckRedPacketBean extends BaseBean {
        private String packetsid;
        private String status;
        /**
         * The amount is kept as the server's text and is not parsed to a number.
         */
        private String goldnum;

        public String getPacketsid() {
            return packetsid;
        }

        public void setPacketsid(String packetsid) {
            this.packetsid = packetsid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGoldnum() {
            return goldnum;
        }

        public void setGoldnum(String goldnum) {
            this.goldnum = goldnum;
        }
    }

    private final String packetsId;
    private final String roomId;

    public CheckRedPacketAsynacTask(AsyncCallback<CheckRedPacketBean> callback, String packetsId, String roomId) {
        super(callback);
        // Null becomes an empty string, so the request always carries both fields.
        this.packetsId = packetsId == null ? "" : packetsId;
        this.roomId = roomId == null ? "" : roomId;
    }

    /**
     * Takes the id first and the callback last, the reverse of the main constructor, and always
     * sends an empty room id.
     */
    public CheckRedPacketAsynacTask(String packetsId, AsyncCallback<CheckRedPacketBean> callback) {
        this(callback, packetsId, "");
    }

    @Override
    protected CheckRedPacketBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/red_packet_check.php", new ApiModels.ParamBuilder()
                .add("packetsid", packetsId).add("roomid", roomId));
        // Only null data is refused here; an empty body reaches Gson, which returns null for it.
        if (response == null || !response.success || response.data == null) {
            return null;
        }
        try {
            CheckRedPacketBean bean = new Gson().fromJson(response.data, CheckRedPacketBean.class);
            // Fills in the requested id so that the result always names a packet.
            if (bean != null && bean.getPacketsid() == null) {
                bean.setPacketsid(packetsId);
            }
            return bean;
        } catch (RuntimeException e) {
            // A body that does not match the bean's shape is treated like a failed request.
            return null;
        }
    }
}
