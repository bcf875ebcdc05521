package com.obdario.dynamic.view;

public class BlogShareView {
}
