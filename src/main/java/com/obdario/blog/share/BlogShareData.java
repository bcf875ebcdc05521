package com.obdario.blog.share;

public class BlogShareData {
}
