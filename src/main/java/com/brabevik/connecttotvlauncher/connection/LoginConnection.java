/*
 * Sends one form-encoded POST with a Basic Authorization header and reports the result to a
 * ResponseCallBack. create builds a fresh OkHttp client with this object as both interceptor and
 * callback and enqueues the call, so the result arrives on OkHttp's background thread. Both
 * onResponse and onFailure tear the client down afterwards, so each create serves one request.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.interfaces.ResponseCallBack;
import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginConnection implements Interceptor, Callback {

    String authorization ;
    HashMap<String,String> bodyMap ;
    String url ;
    ResponseCallBack callBack ;
    OkHttpClient httpClient ;
    private static final String Tag = LoginConnection.class.getName();

    public LoginConnection(HashMap<String, String> paramsString, String authorization,String url ,ResponseCallBack callBack) {
        this.bodyMap = paramsString;
        this.authorization = authorization;
        this.url = url;
        this.callBack = callBack;
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(), "url : " + url);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures are reported with code -111. The client is shut down on this path too.
        callBack.onError(-111 , "onFailure");
        TVLog.wtf(TVLog.LOG_LEVEL_5,Tag, "onFailure e.getMessage() : "+e.getMessage());
        e.printStackTrace();
        try {
            httpClient.dispatcher().executorService().shutdown();
            httpClient.connectionPool().evictAll();
            httpClient= null ;
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response2) throws IOException {
        TVLog.wtf(TVLog.LOG_LEVEL_4,Tag, "onResponse response.getCode() "+response2.code());
        ResponseObj responseObj = new ResponseObj(response2);
        responseObj.print();
        // Success needs both HTTP 200 and a body that ResponseObj does not flag as an error;
        // either failure reaches onError with ResponseObj's code and error message.
        if(responseObj.getCode() == 200) {
            if(responseObj.isError() == false){
                callBack.getResponse(responseObj);
            } else{
                callBack.onError(responseObj.getCode() , responseObj.getErrorMsg());
            }
        } else{
            callBack.onError(responseObj.getCode() , responseObj.getErrorMsg());
        }

        // Runs after the callback, so the response is closed only once it has been handled.
        // Shutting down the executor and evicting pooled connections releases this one-off client,
        // and any exception here is only printed.
        try {
            response2.body().close();
            response2.close();
            httpClient.dispatcher().executorService().shutdown();
            httpClient.connectionPool().evictAll();
            httpClient= null ;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void create() {
        // Connect and write use the shared TIME_OUT in seconds, while reading allows 30 seconds;
        // addInterceptor(this) runs intercept on every request of this client.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(OkHttpClientConnection.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(OkHttpClientConnection.TIME_OUT,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .addInterceptor(this)
                .build();
        TVLog.wtf(TVLog.LOG_LEVEL_5,Tag, "creat url : "+url);
        ConnectToProcessor.isConnectToConnection(url);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.post(getBodyparams(bodyMap));
        httpClient.newCall(requestBuilder.build()).enqueue(this);
    }

    /**
     * Adds every map entry as a form field in HashMap iteration order; an empty map yields an
     * empty body.
     */
    private FormBody getBodyparams(HashMap<String, String> paramsString){
        FormBody.Builder formBuilder = new FormBody.Builder();
        for(Map.Entry<String,String> item : paramsString.entrySet())
            formBuilder.add(item.getKey(),item.getValue());
        return formBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Get the request from the chain.
        Request request = chain.request();

        // Requests are immutable, so a copy carrying the header is built and passed on instead of
        // the original.
        Request newRequest = request
                .newBuilder()
                .addHeader("Authorization", "Basic " + authorization)
                .build();

        // Proceed with the new request.
        return chain.proceed(newRequest);
    }
}
