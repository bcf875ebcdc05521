package com.obdario.family.activity;

import java.io.Serializable;

/** A family level-up push (read by Gson from the push), handed on in the FAMILY_UP broadcast. */
public class FamilyUpEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
