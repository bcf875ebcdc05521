package com.obdario.chat.dao;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class RecentMessageDao {
}
