package com.brabevik.connecttotvlauncher.connection;

import android.util.Base64;
import android.util.Log;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.interfaces.ConnectionProcessing;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.utils.ByteStreams;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class responsible for communicating with a server OKHttp mechanism.<br>
 * This call which load data from server and pass it to child classes.<br>
 * This class has next <b> ability.</b><ul>
 * <li>Create POST, PATCH, GET, PUT and DELETE HTTP requests</li>
 * <li>Add the bearer token to requests</li>
 * <li>Cancel request</li>
 * <li>Wait until the processing connection has finished</li></ul><br>
 * <p>
 * This is an abstract class so child classes must implement next methods.<br>
 * <ul><li>error(Exception)</li><li>errorOk(int)</li><li>resultObject(String)</li>
 * </ul>
 */
public abstract class OkHttpClientConnection implements Interceptor, Callback, ConnectionProcessing {
    /**
     * Tag for log calls; the fully qualified class name.
     */
    public static final String Tag = OkHttpClientConnection.class.getName();
   
    ConnectionProcessing processing;
    OkHttpClient httpClient;
    private Request.Builder request;

    private static final String CONNECTION_TAG = "connection";
    /**
     * Type of message
     */
    protected SendObject sendObject;
    protected int ok = -9997;
    /**
     * The credentials for the basic authorization header
     */
    private static final String headers = "CLIENT_ID:CLIENT_SECRET";
    /**
     * The url type
     */
    private static MediaType URLRNCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * The json type
     */
    private static MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * True while the request waits for the processing connection to finish
     */
    private boolean isConnection = false;
    /**
     * Wating time in seconds
     */
    public static long TIME_OUT = 50;

    public OkHttpClientConnection() {
    }

    /**
     * Message must sent and typs of message <br>
     * developer cane set typs of data and message <br>
     *
     * @param sendObject
     */
    public final void setSendObject(SendObject sendObject) {
        this.sendObject = sendObject;
        this.sendObject.print();

        // Every request except the user URL is linked both ways with the login controller: the
        // controller becomes this connection's processing and this connection becomes its
        // listener.
        if (LoginController.getInstance() != null && !sendObject.getUrl().equalsIgnoreCase(ConnectToProcessor.USER_INFO)) {
            LoginController.getInstance().setProcessing(this);
            setProcessing(LoginController.getInstance());
        }
    }

    public void setProcessing(ConnectionProcessing processing) {
        this.processing = processing;
    }

    /**
     * Adds the bearer token to the request
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        TVLog.wtf(Tag, "intercept  Authorization bearer  exp : " + LoginController.deltaTime);

        // The token is read at call time, so one stored by onEnd before a resend is used, but only
        // if create() built the client with this interceptor.
        if (sendObject == null || sendObject.getAccessToken() == null
                || sendObject.getAccessToken().equalsIgnoreCase("")) {
            return chain.proceed(chain.request());
        } else {
            Request newRequest = chain.request().newBuilder()
                    .addHeader("Authorization", "bearer " + sendObject.getAccessToken())
                    .build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * This method is responsible for setting headers witch need to connect
     * server
     */
    protected String getHeders() {
        // NO_WRAP keeps Base64 from appending a newline, which would break the header value.
        String header = "Basic " + Base64.encodeToString(headers.getBytes(), Base64.NO_WRAP);
        return header;
    }

    /**
     * create connection
     */
    public final void create() {
        // With no send object nothing is built or sent and onStart is not called.
        if (sendObject != null) {

            if (processing != null) processing.onStart();

            // The two builders differ only in the interceptor, so a null or empty token adds no
            // Authorization header. Every create() builds a new client with TIME_OUT seconds for
            // connect, write and read.
            if (sendObject.getAccessToken() == null || sendObject.getAccessToken().equalsIgnoreCase("")) {
                httpClient = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .build();
            } else {
                httpClient = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .addInterceptor(this).build();
            }

            ConnectToProcessor.isConnectToConnection(sendObject.getUrl());

            // The tag lets cancelConnection find these calls in the dispatcher queue.
            request = new Request.Builder().url(sendObject.getUrl()).tag(CONNECTION_TAG);
            RequestBody body = null;
            // Methods match ignoring case. An unknown method, or POST with no message, never sets
            // a method, so OkHttp's default GET is sent.
            if (sendObject.getMetod().equalsIgnoreCase("POST")) {
                if (sendObject.getSendMSG() != null) {
                    // A HashMap is sent as a URL-encoded form, a JSONObject as JSON text; any
                    // other type gives a null body.
                    if (sendObject.getSendMSG() instanceof HashMap) {
                        HashMap<String, String> str = (HashMap<String, String>) sendObject.getSendMSG();
                        body = getBodyparams(str);
                    } else if (sendObject.getSendMSG() instanceof JSONObject) {
                        body = RequestBody.create(JSON, sendObject.getSendMSG().toString());
                    }
                    request.post(body);
                }
            } else if (sendObject.getMetod().equalsIgnoreCase("PATCH")) {
                if (sendObject.getSendMSG() != null) {
                    if (sendObject.getSendMSG() instanceof HashMap) {
                        HashMap<String, String> str = (HashMap<String, String>) sendObject.getSendMSG();
                        body = getBodyparams(str);
                    } else if (sendObject.getSendMSG() instanceof JSONObject) {
                        body = RequestBody.create(JSON, sendObject.getSendMSG().toString());
                    }
                } else {
                    // A PATCH with no message sends an empty form body.
                    body = getBodyparams(null);
                }

                request.patch(body);
            } else if (sendObject.getMetod().equalsIgnoreCase("GET")) {
                request.get();
            } else if (sendObject.getMetod().equalsIgnoreCase("PUT")) {
                if (sendObject.getSendMSG() instanceof HashMap) {
                    HashMap<String, String> str = (HashMap<String, String>) sendObject.getSendMSG();
                    body = getBodyparams(str);
                } else if (sendObject.getSendMSG() instanceof JSONObject) {
                    body = RequestBody.create(JSON, sendObject.getSendMSG().toString());
                } else {
                    body = getBodyparams(null);
                }
                request.put(body);
            } else if (sendObject.getMetod().equalsIgnoreCase("DELETE")) {
                if (sendObject.getSendMSG() instanceof HashMap) {
                    HashMap<String, String> str = (HashMap<String, String>) sendObject.getSendMSG();
                    body = getBodyparams(str);
                } else if (sendObject.getSendMSG() instanceof JSONObject) {
                    body = RequestBody.create(JSON, sendObject.getSendMSG().toString());
                }
                request.delete(body);
            }
            TVLog.wtf(Log.INFO, Tag, "url : " + sendObject.getUrl());
            // Sent at once for the user URL or when no processing is set. Otherwise the call is
            // held while processing reports busy, and onEnd later sends the same built request
            // with the token it receives.
            if (sendObject.getUrl().equalsIgnoreCase(ConnectToProcessor.USER_INFO) || processing == null) {
                httpClient.newCall(request.build()).enqueue(getCallback());
            } else {
                TVLog.wtf(Log.INFO, Tag, "processing.isProcessing : " + processing.isProcessing());
                if (!processing.isProcessing()) {
                    httpClient.newCall(request.build()).enqueue(getCallback());
                } else {
                    isConnection = true;
                }
            }

        }

        TVLog.wtf(Log.WARN, this.getClass(), "create time : " + System.currentTimeMillis());
    }

    /**
     * Cancels only calls still waiting in this client's queue with the connection tag; running
     * calls continue. httpClient must already be built by create().
     */
    protected final void cancelConnection() {
        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(CONNECTION_TAG))
                call.cancel();
        }
    }

    @Override
    public void onStart() {

    }



    /**
     * Called when the linked processing finishes. Sends the held request once, after storing the
     * given token; with nothing held it does nothing.
     */
    @Override
    public void onEnd(String accessToken) {
        TVLog.wtf(Log.WARN, Tag, "onEnd isConnection : " + isConnection);
        if (isConnection) {
            isConnection = false;
            sendObject.setAccessToken(accessToken);
            httpClient.newCall(request.build()).enqueue(getCallback());
        }
    }

    /**
     * Called when the request fails
     *
     * @param call
     * @param e
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (e != null && e.getMessage() != null)
            TVLog.wtf(Log.WARN, Tag, "onResponse response.getCode() " + e.getMessage());
        error(e);

    }

    /**
     * Called when the server responded, successfully or with an error code
     *
     * @param call
     * @param response
     * @throws IOException
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        TVLog.wtf(Log.WARN, Tag, "onResponse response.getCode() " + response.code());
        TVLog.wtf(Log.WARN, this.getClass(), "onResponse time : " + System.currentTimeMillis());

        // Only code 200 counts as success; other 2xx codes take the error path. The body is
        // decoded with the platform default charset.
        if (response.code() == 200) {
                resultObject(new String(ByteStreams.toByteArray(response.body().byteStream())));
        } else {
            // ConnectionOK instances, matched by simple class name, skip the error-code handler
            // and only get errorOk.
            if (sendObject.getErrorCode() != null
                    && !this.getClass().getSimpleName().equalsIgnoreCase(ConnectionOK.class.getSimpleName())) {
                String msgError = response.body().string();
                String errorMsg = null;
                // errorMsg is error_description when present, else the whole JSON; it stays null
                // when the body is not JSON.
                try {
                    JSONObject json = new JSONObject(msgError);

                    if (json.has("error_description")) {
                        errorMsg = json.getString("error_description");
                    } else {
                        errorMsg = json.toString();
                    }

                } catch (JSONException e) {
                    // a non-JSON error body leaves errorMsg null
                }
                // If the error-code handler takes the error, subclasses get neither errorOk nor
                // error. Otherwise errorOk always runs, and error only when isErrorMsg is set.
                if (sendObject.getErrorCode().isErrorCodeProcessed(false, errorMsg, response.code())) {
                    sendObject.getErrorCode().errorCodeTVRest(errorMsg, response.code());

                } else {
                    errorOk(response.code());
                    if (sendObject.isErrorMsg()) error(new Exception(msgError));
                }
            } else {
                errorOk(response.code());
            }
        }
        // The empty token is passed after every response, success or error, but never after
        // onFailure.
        if (processing != null) {
            processing.onEnd("");
        }
        // Each client serves one call, so after the response its executor is shut down and its
        // pooled connections are evicted. Failures while closing are only printed.
        try {
            response.body().close();
            response.close();
            httpClient.dispatcher().executorService().shutdown();
            httpClient.connectionPool().evictAll();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The params for send message to TVRest server
     *
     * @param params
     * @return form body with the params
     */
    private FormBody getBodyparams(HashMap<String, String> params) {
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        // A null map gives an empty form; field order follows HashMap iteration.
        if (params == null) {
            return formEncodingBuilder.build();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
            TVLog.wtf(Log.WARN, this.getClass(), "getKey : " + entry.getKey() + "   getValue : " + entry.getValue());
        }
        return formEncodingBuilder.build();
    }

    private Callback getCallback() {
        return this;
    }

    /**
     * This abstract method throw exception that's means<br>
     * some thing went wrong <br>
     *
     * @param e
     */
    protected abstract void error(Exception e);


    /**
     * This abstract method receives the HTTP code of an unsuccessful response<br>
     *
     * @param errorCode
     */
    protected abstract void errorOk(int errorCode);

    /**
     * This abstract method receiving a result which will be processed in descendant
     *
     * @param resultStr
     */
    protected abstract void resultObject(String resultStr);

    /**
     * As a processing this object reports busy while its call runs, so a request linked to it is
     * held until onEnd.
     */
    @Override
    public boolean isProcessing() {
        return httpClient != null && httpClient.dispatcher().runningCallsCount() > 0;
    }
}
