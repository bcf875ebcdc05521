package com.obdario.userdata.cache;

public class UserInfoCache {
}
