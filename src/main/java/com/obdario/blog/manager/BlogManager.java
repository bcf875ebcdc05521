package com.obdario.blog.manager;

public class BlogManager {
}
