/*
 * Describes one outgoing request: URL, method name, payload, access token and several parse
 * options, plus the ErrorCode given at construction. Each setter returns this so a request is
 * built in one chain, and the getters hand the values back to whatever sends it; print logs a
 * summary.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.connection.interfaces.ErrorCode;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.Serializable;

/**
 * Serializable, so serializing an instance needs errorCode and sendMSG to be Serializable at
 * runtime as well.
 */
public class SendObject implements Serializable {
    /**
     * Set only by the constructor and has no setter.
     */
    ErrorCode errorCode;

    public SendObject(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    private String url;

    private String metod;
    /**
     * Stays null when no payload is set.
     */
    private Object sendMSG = null;

    private int typePars;
    private boolean isWrite;
    private int lengthMin;

    /**
     * Defaults to false until setErrorMsg is called.
     */
    private boolean errorMsg = false;

    private String accessToken;

    public SendObject setUrl(String url) {
        // Every call writes the URL to the log before storing it.
        TVLog.wtf("aaaaaaaaaaaaaaaa", "url : " + url);
        this.url = url;
        return this;
    }

    public SendObject setMetod(String urlMetod) {
        this.metod = urlMetod;
        return this;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public SendObject setSendMSG(Object sendMSG) {
        this.sendMSG = sendMSG;
        return this;
    }

    public SendObject setTypePars(int typePars) {
        this.typePars = typePars;
        return this;
    }

    public boolean isErrorMsg() {
        return errorMsg;
    }

    public SendObject setErrorMsg(boolean errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public SendObject setLengthMin(int lengthMin) {
        this.lengthMin = lengthMin;
        return this;
    }

    public SendObject setWrite(boolean write) {
        isWrite = write;
        return this;
    }

    public SendObject setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }


    public String getMetod() {
        return metod;
    }

    public String getUrl() {
        return url;
    }

    public Object getSendMSG() {
        return sendMSG;
    }

    public int getTypePars() {
        return typePars;
    }

    public int getLengthMin() {
        return lengthMin;
    }

    public boolean isWrite() {
        return isWrite;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public final void print() {
        String text = "";
        text += "url : " + url;
        text += "\nmetod : " + metod;
        // the token itself is never written to the log
        text += "\naccessToken : " + (accessToken == null ? "null" : "***");
        // String concatenation turns a null payload into "null" and any other object into its
        // toString.
        text += "\nsendMSG : " + sendMSG;
        text += "\n";
        TVLog.wtf(TVLog.LOG_LEVEL_3, "SendObject", text);
    }
}
