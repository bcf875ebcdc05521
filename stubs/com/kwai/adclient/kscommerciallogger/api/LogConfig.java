/*
 * Stand-in for the Kuaishou commercial logger's LogConfig: logger settings given to EventLogger.setup.
 */
package com.kwai.adclient.kscommerciallogger.api;

public class LogConfig {
}
