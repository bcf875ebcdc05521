package com.obdario.family.activity;

public class ApplyListActivity {
}
