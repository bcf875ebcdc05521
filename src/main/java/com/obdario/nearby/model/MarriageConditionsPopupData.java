package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * The marriage-conditions popup of the nearby list (marriage_conditions_popup): its presence tells
 * the home screen to point at the search icon. The code reads none of its values.
 */
public class MarriageConditionsPopupData implements Serializable {
    private static final long serialVersionUID = 1L;
}
