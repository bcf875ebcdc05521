/*
 * Stand-in for the Kuaishou commercial logger's LogSink: where EventLogger hands each event.
 */
package com.kwai.adclient.kscommerciallogger.api;

public interface LogSink {
    void onLog(String eventName, String message);
}
