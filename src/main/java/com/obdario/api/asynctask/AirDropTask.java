/*
 * Sends one air drop call to the server in the background and turns the JSON answer into a
 * CallAirDropResult with Gson. A null request or a null JSON answer returns null without setting
 * an error. A refusal sets an ErrorItem and then returns null.
 */
package com.obdario.api.asynctask;

import com.google.gson.Gson;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/** Calls an air drop into a room; the callback gets the drop, or the server's reason on refusal. */
public class AirDropTask extends BaseAsyncTask<String, Void, CallAirDropResult> {

    public static final String PATH = "/airdrop_call.php";

    private final CallAirDropRequest request;

    public AirDropTask(AsyncCallback<CallAirDropResult> callback, CallAirDropRequest request) {
        super(callback);
        this.request = request;
    }

    /**
     * Gives "" for null, so every form field is sent even when the request leaves it unset.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected CallAirDropResult runInBackground(String... params) {
        if (request == null) {
            return null;
        }
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("room_id", nz(request.getRoom_id()))
                .add("room_type", nz(request.getRoom_type()))
                .add("from", nz(request.getFrom()))
                .add("level", nz(request.getLevel()))
                .add("time_set", nz(request.getTime_set()))
                .add("gender_limit", nz(request.getGender_limit())));
        if (json == null) {
            return null;
        }
        CallAirDropResult result = new Gson().fromJson(json.toString(), CallAirDropResult.class);
        // A parsed answer counts as success only with errno 0 and a data part; errno 0 without
        // data is still treated as a refusal.
        if (result == null || result.errno != 0 || result.data == null) {
            // Without a parsed result the code is -1, and the message falls back to the raw JSON's
            // "msg" field, then to "".
            setError(new ErrorItem(result == null ? -1 : result.errno,
                    result == null || result.content == null ? json.optString("msg", "") : result.content));
            return null;
        }
        return result;
    }
}
