package com.obdario.blog.task;

public class PublishBlogTask {
}
