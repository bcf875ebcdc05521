package com.obdario.common.entity;

/** The server's answer to a greeting (accost) request. */
public class AccostResult {
}
