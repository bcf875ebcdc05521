package com.obdario.user.model;

public class UserPhotos {
}
