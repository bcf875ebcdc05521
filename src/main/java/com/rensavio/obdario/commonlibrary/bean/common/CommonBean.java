package com.rensavio.obdario.commonlibrary.bean.common;

import java.io.Serializable;

/** Common data holder of the chat list (its users only create it so far). */
public class CommonBean implements Serializable {
}
