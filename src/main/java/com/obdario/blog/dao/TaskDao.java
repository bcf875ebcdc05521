package com.obdario.blog.dao;

public class TaskDao {
}
