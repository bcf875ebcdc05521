package com.obdario.blog.util;

public class PublishCacheHelper {
}
