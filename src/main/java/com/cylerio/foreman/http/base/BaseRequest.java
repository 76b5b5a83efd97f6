/*
 * A static facade that sends every HTTP call of the app through one shared asynchronous client, or
 * one shared synchronous client for the blocking variants. The parameter-based get, post, syncGet
 * and syncPost first pass their params through addGlobParmas, which adds the login token and
 * resets the shared client's user agent. getFlie, the empty-body post, postPic and postFile skip
 * that step and send no token. Every URL goes through toServer, so one system property can send
 * all traffic to another host. newClient gives each async request its own HttpContext layered over
 * the client's shared one.
 */
package com.cylerio.foreman.http.base;

import android.content.Context;

import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.util.LoggerUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http请求封装
 */
public final class BaseRequest {

    private static final String TAG = BaseRequest.class.getSimpleName();
    public static String header = null;// header校验，可能需要
    /**
     * Built during class initialisation; newClient reads TIME_OUT, a compile-time constant, so it
     * being declared below does not matter.
     */
    private static AsyncHttpClient mClient = newClient(); // 异步
    /**
     * Keeps library defaults: addGlobParmas sets the user agent only on mClient, and no timeout is
     * applied here.
     */
    private static SyncHttpClient mSyncClient = new SyncHttpClient(); // 同步
    public static final int TIME_OUT = 60 * 1000;
    public static final String RESPONSECODE = "status";// 返回编码
    public static final String ERRORINFO = "errorinfo";// 错误信息
    public static final String SERVER_REQUEST_SUCCESS = "1";// 服务器正确
    private static PersistentCookieStore myCookieStore;

    private BaseRequest() {
    }

    /**
     * 默认Get方式请求
     * 
     * @param context
     * @param urlString
     * @param params
     * @param res
     */
    public static void get(Context context, String urlString,
            RequestParams params, AsyncHttpResponseHandler res) {
        // Runs before the request is built, so a null params becomes a fresh RequestParams and a
        // logged-in user's token is added.
        params = addGlobParmas(params);
        // 参数中含有token，不写入日志
        LoggerUtil.e(TAG, "get url:" + urlString);
        mClient.get(context, toServer(urlString), params, res);
    }

    /**
     * 从服务器下载文件
     * 
     * @param urlString
     * @param res
     */
    public static void getFlie(String urlString, AsyncHttpResponseHandler res) {
        LoggerUtil.e(TAG, "getFlie url = " + urlString);
        // A separate copy, so the caller's string is the fallback when decoding fails.
        String fileUrl = new String(urlString);
        try {
            // Decodes %XX escapes and turns '+' into a space, e.g. "a%20b+c" becomes "a b c"; on
            // an encoding error fileUrl keeps its undecoded value.
            fileUrl = URLDecoder.decode(fileUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoggerUtil.e(TAG, "fileUrl = " + fileUrl);
        // Sent without addGlobParmas, so no token is appended to a download.
        mClient.get(toServer(fileUrl), res);
    }

    /**
     * 默认Post方式请求
     * 
     * @param urlString
     * @param params
     * @param res
     */
    @SuppressWarnings("deprecation")
    public static void post(String urlString, RequestParams params,
            AsyncHttpResponseHandler res) {
        params = addGlobParmas(params);
        // 参数中含有token，不写入日志
        LoggerUtil.e(TAG, "post url:" + urlString);
        mClient.post(toServer(urlString), params, res);
    }

    /**
     * post方式请求(空请求体)
     *
     * @param mContext
     * @param urlString
     * @param res
     */
    @SuppressWarnings("deprecation")
    public static void post(Context mContext, String urlString,
            AsyncHttpResponseHandler res) {
        StringEntity json_data = null;
        try {
            // An empty body, so the POST carries a Content-Length of zero instead of form params.
            json_data = new StringEntity("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<Header> headers = new ArrayList<Header>();
        // Passes an empty header array and a null content type; no token or global params are
        // added to this request.
        mClient.post(mContext, toServer(urlString),
                headers.toArray(new Header[headers.size()]), json_data, null,
                res);
    }

    /**
     * 取消该context发起的请求
     * 
     * @param context
     * @param mayInterruptIfRunning
     */
    public static void cancelRequest(Context context,
            boolean mayInterruptIfRunning) {
        // Only requests started with this same Context can be matched; the get overload without a
        // Context and both synchronous calls are left running.
        mClient.cancelRequests(context, mayInterruptIfRunning);
    }

    public static void postPic(Context context, String url,
            FileEntity fileEntity, AsyncHttpResponseHandler res) {
        // The raw file bytes become the body and are labelled multipart/form-data; the entity is
        // not wrapped in multipart parts here.
        mClient.post(context, toServer(url), fileEntity, "multipart/form-data", res);
    }

    /**
     * 上传文件
     * 
     * @param context
     * @param url
     * @param fileEntity
     * @param res
     */
    public static void postFile(Context context, String url,
            FileEntity fileEntity, AsyncHttpResponseHandler res) {
        mClient.post(context, toServer(url), fileEntity, "multipart/form-data", res);

    }

    /**
     * 设置了系统属性 foreman.server（如 http://127.0.0.1:8080）时，把请求地址的协议和主机换成它
     */
    private static String toServer(String url) {
        String server = System.getProperty("foreman.server");
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * 新的异步客户端：每个请求用自己的HttpContext（可读共享的那个，如cookie），并发的请求不再共用其中的连接
     */
    public static AsyncHttpClient newClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
                    HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                    ResponseHandlerInterface responseHandler, Context context) {
                // A BasicHttpContext with the shared context as parent reads its cookies and
                // attributes through it, but each request's own writes stay in the child.
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext),
                        uriRequest, contentType, responseHandler, context);
            }
        };
        // 初始化异步请求超时时间
        client.setTimeout(TIME_OUT);
        return client;
    }

    // 获得AsyncHttpClient
    public static AsyncHttpClient getClient() {
        return mClient;
    }

    public static PersistentCookieStore getMyCookieStore() {
        return myCookieStore;
    }

    public static void setMyCookieStore(PersistentCookieStore myCookieStore) {
        BaseRequest.myCookieStore = myCookieStore;
    }

    /**
     * 
     * 统一添加一些参数
     * 
     * @param params
     * @return
     */
    public static RequestParams addGlobParmas(RequestParams params) {
        LoggerUtil.d("mClient.setUserAgent", AppConfig.getHttpUserAgent());
        // This changes the shared client, so the new agent also applies to later requests that
        // skip this method.
        mClient.setUserAgent(AppConfig.getHttpUserAgent());
        UserLogin userLogin = CyleRioApplication.getInstance().getUserLogin();
        if (params == null) {
            params = new RequestParams();
        }
        if (userLogin != null) {
            // The token is added to the caller's RequestParams object itself, not to a copy.
            params.add("token", userLogin.getToken());
        }
        return params;
    }

    /**
     * 查询GET
     * 
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void syncGet(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        params = addGlobParmas(params);
        // Blocks the calling thread until responseHandler has finished, so it must not run on the
        // UI thread.
        mSyncClient.get(toServer(url), params, responseHandler);
    }

    /**
     * 查询POST
     * 
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void syncPost(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        params = addGlobParmas(params);
        mSyncClient.post(toServer(url), params, responseHandler);
    }

}
