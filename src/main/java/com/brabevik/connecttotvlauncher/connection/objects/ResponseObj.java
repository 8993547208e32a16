/*
 * Turns an OkHttp token response into fields in one pass in the constructor. The status code is
 * kept, the body is read as text and parsed as JSON, and a 200 reply fills the token fields while
 * any other code only picks up error_description. A failure to read or parse the body sets isError
 * instead of throwing.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseObj {

    protected String refresh_token;
    protected String access_token;
    protected String token_type;
    protected String scope;
    protected boolean isError = false;
    /**
     * Token lifetime in milliseconds, taken from the reply's expires_in seconds.
     */
    protected Long expires_time;
    /**
     * Absolute expiry time, the call time plus expires_time: a reply with expires_in 3600 gives
     * expires_time 3600000 and this field now + 3600000.
     */
    protected Long expires_in;
    private int partitionId = 0;

    private String errorMsg = null;

    protected int code = -1;

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isError() {
        return isError;
    }

    public int getCode() {
        return code;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public Long getExpires_time() {
        return expires_time;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getScope() {
        return scope;
    }

    public int getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(int partitionId) {
        this.partitionId = partitionId;
    }

    private String body;

    public ResponseObj(Response response) {
        this.code = response.code();
        try {
            // The body can be read only once, so it is kept in body for print.
            body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            if (code == 200) {
                // getString, getLong and getInt throw when a key is missing, so a 200 reply
                // lacking any of these sets isError and leaves the fields after the missing key
                // unset.
                refresh_token = jsonObject.getString("refresh_token");
                access_token = jsonObject.getString("access_token");
                token_type = jsonObject.getString("token_type");
                scope = jsonObject.getString("scope");
                expires_time = jsonObject.getLong("expires_in") * 1000;
                expires_in = System.currentTimeMillis() + expires_time;
                partitionId = jsonObject.getInt("partitionId");
            } else {
                // A non-200 reply without error_description leaves errorMsg null and isError
                // false.
                if (jsonObject.has("error_description")) {
                    errorMsg = jsonObject.getString("error_description");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isError = true;
        } catch (IOException e) {
            e.printStackTrace();
            isError = true;
        }
    }


    public final void print() {
        // a successful body carries the tokens, so it is not written to the log
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "body : " + (code == 200 ? "<hidden>" : body));
    }


}
