package com.obdario.dynamic.adapter;

public class DynamicMultilImageAdapter {
}
