/*
 * Keeps one account's login data as a Realm record keyed by account id, with a getter and setter
 * per field. print logs the record with the refresh token and password masked.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class Accounts extends RealmObject {

    private static final String Tag = Accounts.class.getName();
    /**
     * Realm primary key, stored under the column name account_id, so each stored Accounts record
     * needs its own id.
     */
    @PrimaryKey
    @RealmField(name = "account_id")
    private Integer account_id;
    private String userName;
    private String refreshToken;
    private String email;
    private String password;
    /**
     * Starts as false, but the Boolean setter accepts null, so isProvisioning() can return null
     * and unboxing that result would throw.
     */
    private Boolean isProvisioning = false;

    /**
     * Realm needs this no-argument constructor to build instances; it leaves every field null
     * except isProvisioning.
     */
    public Accounts() {
    }

    /**
     * The parameter order differs from the field order: email and password come before
     * refreshToken, so callers passing arguments by position must follow this order.
     */
    public Accounts(Integer account_id, String userName, String email, String password, String refreshToken, boolean isProvisioning) {
        this.account_id = account_id;
        this.userName = userName;
        this.refreshToken = refreshToken;
        this.email = email;
        this.password = password;
        this.isProvisioning = isProvisioning;
    }

    public Integer getAccountId() {
        return account_id;
    }

    public void setAccountId(Integer accountId) {
        this.account_id = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean isProvisioning() {
        return isProvisioning;
    }

    public void setProvisioning(Boolean provisioning) {
        isProvisioning = provisioning;
    }

    /**
     * Final, so subclasses cannot replace the masking; the message goes to TVLog.wtf tagged with
     * the fully qualified class name.
     */
    public final void print() {
        // Credentials are masked so they never reach the log
        String msg = "account_id : " + getAccountId() + "  userName : " + getUserName() + "  refreshToken : " + "***" + "   email : " + getEmail() + "  password : " + "***";
        TVLog.wtf(Tag, "printMSg ==> " + msg);
    }
}
