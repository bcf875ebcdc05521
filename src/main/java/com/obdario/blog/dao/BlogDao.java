package com.obdario.blog.dao;

public class BlogDao {
}
