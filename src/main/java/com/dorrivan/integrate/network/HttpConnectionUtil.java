/*
 * Sends one HTTP GET or POST request with Apache HttpClient and hands the response body, as a
 * single string, to a caller-supplied callback. asyncConnect only starts a new thread that runs
 * syncConnect. syncConnect sets the timeouts, gets the request from getRequest, executes it and
 * reads the body when the status is 200. The caller's custom object is not used by the request; it
 * is passed back unchanged to onComplete so the caller can match a result to its request.
 */
package com.dorrivan.integrate.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络链接工具类
 */
public class HttpConnectionUtil {

    /**
     * 请求方式
     */
    public enum HttpMethod {
        GET, POST
    }

    /**
     * HttpConnectionParams takes milliseconds, so both limits are 30 seconds: one for opening the
     * connection and one for waiting on socket reads.
     */
    public final static int CONN_TIMEOUT = 30000;

    public final static int READ_TIMEOUT = 30000;

    /**
     * onComplete gets the whole body plus the custom object. onFault is called only when an
     * IOException is caught in syncConnect.
     */
    public interface HttpConnectionCallback {
        void onComplete(String data, Object custom);

        void onFault();
    }

    /**
     * 异步线程来进行网络链接
     *
     * @param url      接口的路径
     * @param params   接口上传的参数
     * @param method   请求参数的方式
     * @param custom   自定义的参数，获取返回结果时直接带回
     * @param callback 调用者通过网络请求返回的回调进行处理
     */
    public static void asyncConnect(final String url,
                                    final Map<String, Object> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback) {

        // A new thread is started for every call, and both callbacks run on that background
        // thread. A caller that touches views must post back to the UI thread itself.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                syncConnect(url, params, method, custom, callback);
            }
        };
        new Thread(runnable).start();
    }


    /**
     * 同步进行网络返回
     *
     * @param url      接口的路径
     * @param params   接口上传的参数
     * @param method   请求参数的方式
     * @param custom   自定义的参数，获取返回结果时直接带回
     * @param callback 调用者通过网络请求返回的回调进行处理
     */
    public static void syncConnect(final String url,
                                   final Map<String, Object> params, final HttpMethod method,
                                   final Object custom, final HttpConnectionCallback callback) {

        try {
            HttpEntity entity = null;
            int statusCode = 0;
            StringBuilder builder;

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    CONN_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, READ_TIMEOUT);

            HttpClient client = new DefaultHttpClient(httpParameters);
            // A RuntimeException from getRequest is not caught by the IOException handler below,
            // so it ends the calling thread without either callback.
            HttpUriRequest request = getRequest(url, params, method);
            HttpResponse httpResponse = client.execute(request);

            BufferedReader reader = null;
            statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only status 200 reaches onComplete. Any other status, for example 404, returns with
            // neither onComplete nor onFault being called.
            if (statusCode == HttpStatus.SC_OK) {
                entity = httpResponse.getEntity();
                // InputStreamReader without a charset argument decodes with the platform default
                // charset, not with the charset the response declares.
                reader = new BufferedReader(new InputStreamReader(
                        entity.getContent()));
                builder = new StringBuilder();
                // readLine drops line terminators, so a body of "a\nb" is delivered as "ab".
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                callback.onComplete(builder.toString(), custom);
            }
            if (reader != null) {
                reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Timeouts surface here too, because the socket timeout exceptions are IOExceptions.
            callback.onFault();
        }
    }

    /**
     * 返回get方式或post方式
     */
    private static HttpUriRequest getRequest(final String url,
                                             Map<String, Object> params, HttpMethod method) {
        HttpUriRequest request;
        try {
            // params are used only for POST. Any other method value builds a plain GET to url as
            // given, with params ignored.
            if (method.equals(HttpMethod.POST)) {
                List<NameValuePair> paramList = new ArrayList<NameValuePair>();

                if (params != null) {
                    Iterator<String> ite = params.keySet().iterator();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        // String.valueOf turns a null map value into the text "null", so a key
                        // mapped to null is sent as key=null.
                        String value = String.valueOf(params.get(key));
                        paramList.add(new BasicNameValuePair(key, value));
                    }
                }
                // Pairs are form-encoded as UTF-8. Map iteration order decides the field order in
                // the body.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");

                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(entity);
                // Only the URL is written to the log, at error level, and not the form fields.
                Log.e("request", "request url=" + httpPost.getURI().toString());
                request = httpPost;
            } else {
                request = new HttpGet(url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The encoding failure is rethrown as an unchecked exception, so getRequest declares
            // no checked exceptions.
            throw new RuntimeException(e.getMessage(), e);
        }
        return request;
    }
    

    
}
