package com.obdario.express.data.bean;

import java.io.Serializable;

/** The expression (sticker) settings of the app config (expression_conf). The code reads none of its values. */
public class ExpressionConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
