package com.obdario.userdata.dao;

public class UserInfoDao {
}
