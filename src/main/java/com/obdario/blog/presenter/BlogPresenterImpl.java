package com.obdario.blog.presenter;

public class BlogPresenterImpl {
}
