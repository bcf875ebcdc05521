package com.obdario.me.model.bean;

public class CommonTagBean {
}
