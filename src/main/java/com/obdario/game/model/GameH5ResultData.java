/*
 * A plain serializable holder for a finished web-game round, filled through setters and read
 * through getters. Every value, scores and counts included, is kept as a String, so callers parse
 * numbers themselves.
 */
package com.obdario.game.model;

import java.io.Serializable;

/** The result of an H5 game round between two users (scores, winner, why it ended). */
public class GameH5ResultData implements Serializable {
    /**
     * Pins the serialization version, so the JVM does not compute its own id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String room_code;
    private String msg_id;
    private String reason_code;
    private String winner;
    private String from_user;
    private String to_user;
    /**
     * Both scores stay text, so compare them only after parsing: as strings, "9" sorts after "10".
     */
    private String from_score;
    private String to_score;
    /**
     * Like every field here, this stays null until its setter runs, because nothing supplies
     * defaults.
     */
    private String today_games;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getReason_code() {
        return reason_code;
    }

    public void setReason_code(String reason_code) {
        this.reason_code = reason_code;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getFrom_score() {
        return from_score;
    }

    public void setFrom_score(String from_score) {
        this.from_score = from_score;
    }

    public String getTo_score() {
        return to_score;
    }

    public void setTo_score(String to_score) {
        this.to_score = to_score;
    }

    public String getToday_games() {
        return today_games;
    }

    public void setToday_games(String today_games) {
        this.today_games = today_games;
    }
}
