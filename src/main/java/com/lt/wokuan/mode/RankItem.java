/*
 * Mutable holder of one ranking row; rank and speed are kept as display text, not numbers, so
 * sorting or comparing them needs parsing first.
 */
package com.lt.wokuan.mode;

/**
 * One row of the speed-test ranking.
 */
public class RankItem {
    /**
     * Unlike the text fields, the numeric id starts at 0 until it is set.
     */
    private int id;
    private String rank;
    private String speed;
    private String name;
    private String photoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
