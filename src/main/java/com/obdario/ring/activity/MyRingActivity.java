package com.obdario.ring.activity;

public class MyRingActivity {
}
