package com.obdario.view;

public class BaseFragmentActivity {
}
