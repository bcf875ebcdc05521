package com.obdario.live.view;

public class LiveAdFragmentDialog {
}
