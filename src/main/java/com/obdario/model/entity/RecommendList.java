package com.obdario.model.entity;

import java.io.Serializable;

/** The users recommended to a new account after sign-up, handed to the recommendation page. */
public class RecommendList implements Serializable {
    private static final long serialVersionUID = 1L;
}
