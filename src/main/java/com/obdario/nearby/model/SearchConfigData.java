package com.obdario.nearby.model;

import java.io.Serializable;

/** The search settings of the app config (search_conf). The code reads none of its values. */
public class SearchConfigData implements Serializable {
    private static final long serialVersionUID = 1L;
}
