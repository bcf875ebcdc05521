package com.obdario.find.entity;

import java.io.Serializable;

/** The adverts of a live room by slot (left 1/2/3, the combined left 2+3, right 4/5, bottom 6). */
public class AdLiveEntityList implements Serializable {
    public AdLiveEntity left_1;
    public AdLiveEntity left_2;
    public AdLiveEntity left_3;
    public AdLiveEntity left_23;
    public AdLiveEntity right_4;
    public AdLiveEntity right_5;
    public AdLiveEntity bottom_6;
}
