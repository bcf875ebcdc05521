package app.service.task;

import com.google.gson.Gson;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the picture-dynamic publish tasks share: the publish call and the answer to the user. */
final class DynamicPublishSupport {

    static final String TYPE_PICTURE = "image";

    private DynamicPublishSupport() {
    }

    /** The extra field: the activity the dynamic takes part in and the media size. */
    static String extra(int width, int height, String activityTitle, String activityColor) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("width", width);
        extra.put("height", height);
        if (activityTitle != null && !activityTitle.isEmpty()) {
            extra.put("activity_title", activityTitle);
            extra.put("activity_color", activityColor == null ? "" : activityColor);
        }
        return new Gson().toJson(extra);
    }

    /** Publishes; null when the server didn't answer. */
    static DynamicResult publish(Gson gson, String userId, String content, List<String> pictureUrls, String extra) {
        ApiModels.ApiResponse response = ServerConfig.publishDynamic(userId == null ? "" : userId, TYPE_PICTURE, "", "",
                content == null ? "" : content, pictureUrls, "", extra);
        if (response == null || !response.success || response.code != 200 || response.data == null) {
            return null;
        }
        try {
            return gson.fromJson(response.data, DynamicResult.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Toast of the server's message and EVENT_CODE_0029 (true when published), as the video publish does. */
    static void notifyResult(DynamicResult result) {
        if (result != null) {
            ToastUtil.show(result.content);
            EventBusManager.getInstance().sendEvent(new EventMessage("EVENT_CODE_0029", Boolean.valueOf(result.errno == 0)));
        } else {
            ToastUtil.show("发布失败，请重试");
        }
    }
}
