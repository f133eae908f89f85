package com.tallarel.bean;

/**
 * Today's sign-in state (sign/getsign): points, status 1 once signed today, and that day's text.
 */
public class Sign {
    private int score;
    private int status;
    private String contnet;

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getContnet() {
        return contnet;
    }
}
