package com.obdario.dynamic.entity;

public class BlogImageEntity {
}
