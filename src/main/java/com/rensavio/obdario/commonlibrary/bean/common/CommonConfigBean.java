package com.rensavio.obdario.commonlibrary.bean.common;

import java.io.Serializable;

/** A configuration answer of the server (only held by its users so far). */
public class CommonConfigBean implements Serializable {
}
