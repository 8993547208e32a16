/*
 * Shared constants naming the account type, the account name, and two auth token types (full
 * access and read only), each with a human-readable label.
 */
package com.brabevik.connecttotvlauncher.account;

public class AccountGeneral {

    public static final String ACCOUNT_TYPE = "com.connectto";
    public static final String ACCOUNT_NAME = "ConnectTo";
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to an ConnectTo account";
    public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to an ConnectTo account";

}
