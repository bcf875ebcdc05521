/*
 * Stand-in for the Kuaishou commercial logger's LogEvent: one ad-client log event (name, callback stage,
 * tag, text, ad unit and download corporation as JSON).
 */
package com.kwai.adclient.kscommerciallogger.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
    public static final class Callback {
        public final String value;

        public Callback(String value) {
            this.value = value;
        }
    }

    public static final class Tag {
        private final String value;

        public Tag(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String eventName;
    private final Callback callback;
    private final Tag tag;
    private final String text;
    private final JSONObject unitId;
    private final JSONObject downloadCorporation;

    public LogEvent(String eventName, Callback callback, Tag tag, String text, JSONObject unitId, JSONObject downloadCorporation) {
        this.eventName = eventName;
        this.callback = callback;
        this.tag = tag;
        this.text = text;
        this.unitId = unitId;
        this.downloadCorporation = downloadCorporation;
    }

    public String getEventName() {
        return eventName;
    }

    public Callback getCallback() {
        return callback;
    }

    public Tag getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public JSONObject getUnitId() {
        return unitId;
    }

    public JSONObject getDownloadCorporation() {
        return downloadCorporation;
    }

    /** The event as JSON text. */
    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("event_name", eventName);
            o.put("callback", callback == null ? "" : callback.value);
            o.put("tag", tag == null ? "" : tag.getValue());
            o.put("text", text == null ? "" : text);
            o.put("unit_id", unitId == null ? JSONObject.NULL : unitId);
            o.put("download_corporation", downloadCorporation == null ? JSONObject.NULL : downloadCorporation);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
