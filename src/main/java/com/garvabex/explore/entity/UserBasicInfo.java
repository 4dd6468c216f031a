/*
 * Signed-in user's name, password and two balances, all kept as strings and filled by fastjson
 * from stored or server JSON.
 */
package com.garvabex.explore.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 当前用户信息
 */
public class UserBasicInfo {
    private String userName;
    /**
     * Held as a plain string; this class does not hash it, so what the caller sets is what gets
     * serialized.
     */
    private String userPwd;
    // LoginController saves the server's ResVa as user_info: Balance is the account, Integral the score.
    @JSONField(alternateNames = "Balance")
    private String account;
    /**
     * alternateNames widens only the keys accepted when parsing, so Integral and score both fill
     * this field.
     */
    @JSONField(alternateNames = "Integral")
    private String score;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
