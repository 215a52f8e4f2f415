// Stand-in for the channel platform SDK's signed-in account: not rebuilt here.
package com.qmhyuc.entity;

public class UserInfo {
    private final String uid;
    private final String token;
    private final String time;

    public UserInfo(String uid, String token, String time) {
        this.uid = uid;
        this.token = token;
        this.time = time;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getStopCreateTime() {
        return time;
    }
}
