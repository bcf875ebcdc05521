package com.obdario.ring.activity;

public class SendRingActivity {
}
