package com.obdario.relation.dao;

/** The signed-in user's relations with other users (one instance per signed-in user). */
public class UserRelationDao {
    private final String userId;

    private UserRelationDao(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static UserRelationDao getInstance(String userId) {
        return new UserRelationDao(userId);
    }
}
