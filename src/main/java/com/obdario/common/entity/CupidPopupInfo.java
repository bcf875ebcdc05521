package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The cupid (match-making) popup of the nearby list (cupid_popup_info). The code reads none of its values; the
 * nearby answer carries it or leaves it out.
 */
public class CupidPopupInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
