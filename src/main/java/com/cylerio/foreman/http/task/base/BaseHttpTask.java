/*
 * Runs one HTTP request for a subclass and turns the server's JSON envelope into a typed result
 * for an IHttpResponseHandler callback. A subclass fills mRequestParams in its constructor and
 * names the endpoint in getUrl. The caller sets the callback and a bean class, then calls a
 * do-method, which hands the URL, the params and the shared anonymous handler to BaseRequest. That
 * handler reads status: 0 means success, and the data field (result for Baidu calls) is parsed by
 * fastjson into beanClass, a list of it, or through parserJson; any other status goes to
 * onDataError with msg. BAIDU_FLAG is shared state: doPostBaidu sets it, and onSuccess and
 * onFinish clear it.
 */
package com.cylerio.foreman.http.task.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.http.base.BaseRequest;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.util.LoggerUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 网络请求
 */
public abstract class BaseHttpTask<T> implements BaseParser<T> {

    private static final String TAG = BaseHttpTask.class.getSimpleName();
    /**
     * 是否是百度接口
     */
    public int BAIDU_FLAG = 0;
    /**
     * javabean。可以不用每个javabean都写一个解析的地方。
     * 也可以不用实现parserJson方法
     */
    private Class<T> beanClass;
    /**
     * 是否需要解析的是array数组
     */
    private int parserType;
    /**
     * Values for parserType: TYPE_OBJ parses the payload as one beanClass object, and any other
     * value parses it as a list of beanClass. parserType starts at 0, so TYPE_OBJ applies unless
     * setBeanClass(clazz, type) says otherwise.
     */
    public static final int TYPE_OBJ = 0;
    public static final int TYPE_ARRAY = 1;

    /**
     * Receives onStart, onSuccess, onDataError, onError and onFinish from the handler below; set
     * it before issuing a request so that onStart reaches it.
     */
    private IHttpResponseHandler<T> mIHttpResponseHandler;

    public void setCallBack(IHttpResponseHandler<T> IHttpResponseHandler) {
        this.mIHttpResponseHandler = IHttpResponseHandler;
        LoggerUtil.i(TAG, "OtherHttpTask setCallBack IHttpResponseHandler = "
                + mIHttpResponseHandler);
    }

    /**
     * Keeps the current parserType, which is TYPE_OBJ unless it was set earlier.
     */
    public void setBeanClass(Class clazz) {
        this.beanClass = clazz;
    }

    public void setBeanClass(Class clazz, int parserType) {
        this.beanClass = clazz;
        this.parserType = parserType;
    }

    /**
     * Built by subclass constructors; doPost, doSyncPost, doSyncGet and doGet pass it to
     * BaseRequest, while doPostBaidu passes null instead.
     */
    protected RequestParams mRequestParams;
    /**
     * There is one handler instance per task object, so every request made through the same task
     * reports to the same callback and reads the same BAIDU_FLAG.
     */
    protected AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            LoggerUtil.i(TAG, "onStart  mIHttpResponseHandler:"
                    + mIHttpResponseHandler);
            if (mIHttpResponseHandler != null) {
                mIHttpResponseHandler.onStart();
            }
            super.onStart();
        }

        // 成功
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // An empty body is reported as a data error with code 400 even though the HTTP call
            // itself succeeded; nothing is parsed.
            if (responseBody == null || responseBody.length == 0) {
                if (mIHttpResponseHandler != null) {
                    mIHttpResponseHandler.onDataError(
                            400, "未知错误");
                }
                return;
            }
            // Decoded with the platform default charset.
            String resp = new String(responseBody);
            LoggerUtil.e(TAG, " resp:" + resp);
            try {
                // Any exception from here through the parsing below is caught and reported as
                // onError with code -1 and the exception's message.
                JSONObject jsonObject = JSONObject.parseObject(resp);
                // getIntValue yields 0 for a missing key, so a body without a status field is
                // treated as success.
                int status = jsonObject.getIntValue("status");// 0表示请求成功
                T result = null;
                if (status == 0) {
                    String jsonObjectData;
                    // Only doPostBaidu sets the flag to 1, which switches the payload key from
                    // data to result.
                    if (BAIDU_FLAG != 1) {
                        jsonObjectData = jsonObject
                                .getString("data");
                    } else {
                        // 百度接口的数据在result字段中
                        jsonObjectData = jsonObject
                                .getString("result");
                    }
                    // Reset before parsing so the next request on this task reads data again;
                    // onFinish resets it as well for the paths that never get here.
                    BAIDU_FLAG = 0;
                    // A missing or empty payload still counts as success and delivers a null
                    // result.
                    if (TextUtils.isEmpty(jsonObjectData)) {
                        mIHttpResponseHandler.onSuccess(statusCode, result);
                    } else {
                        // Worked case: with setBeanClass(Foo.class, TYPE_ARRAY) and a payload
                        // holding a two-element array, parseArray returns a List<Foo> of two
                        // items, which is cast to T, so T must be a List type.
                        if (parserType == TYPE_OBJ) {
                            if (beanClass != null) {
                                result = JSON.parseObject(jsonObjectData,
                                        beanClass);
                            } else {
                                // Without a bean class, the result is whatever the subclass's
                                // parserJson returns.
                                result = parserJson(jsonObjectData);
                                LoggerUtil.i(TAG, "onSuccess status = "
                                        + status + " result = " + result);
                            }
                        } else {
                            if (beanClass != null) {
                                result = (T) JSON.parseArray(jsonObjectData,
                                        beanClass);
                            } else {
                                result = parserJson(jsonObjectData);
                                LoggerUtil.i(TAG, "onSuccess status = "
                                        + status + " result = " + result);
                            }
                        }

                        if (mIHttpResponseHandler != null) {
                            mIHttpResponseHandler.onSuccess(statusCode, result);
                        }
                    }
                } else {
                    // 这里根据具体字段判断错误情况,服务器返回错误进入这里
                    String msg = jsonObject.getString("msg");
                    // A nonzero status is a server-side rejection, and its status and msg go
                    // straight to onDataError; for example, status 3 with its msg text arrives as
                    // onDataError(3, msg).
                    LoggerUtil.e(TAG, "onDataError status =  " + status
                            + " msg = " + msg);
                    if (mIHttpResponseHandler != null) {
                        mIHttpResponseHandler.onDataError(status, msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mIHttpResponseHandler != null) {
                    // Code -1 keeps parse failures apart from the HTTP status codes that onFailure
                    // passes on.
                    mIHttpResponseHandler.onError(-1, e.getMessage());
                }
            }

        }

        // 失败。原因有多种：网络不稳定，服务器错误
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            String content;
            // With a body, the raw body text becomes the error message; without one, a fixed
            // cannot-connect message is used instead.
            if (responseBody != null && responseBody.length > 0) {
                content = new String(responseBody);
                LoggerUtil.i(TAG, "onFailure content:" + content
                        + "  statusCode:" + statusCode);
                error.printStackTrace();
                // A Throwable's toString is its class name followed by ": " and the message, so
                // the text before the first colon is the fully qualified class name; the two
                // matches only change which line is logged.
                String errorStr = error.toString().split(":")[0];
                if ("java.net.SocketTimeoutException".equals(errorStr)) {
                    LoggerUtil.e(TAG, "onFailure : server error");
                } else if ("org.apache.http.conn.HttpHostConnectException"
                        .equals(errorStr)) {
                    LoggerUtil.e(TAG, "onFailure : netWork error");
                }

                if (mIHttpResponseHandler != null) {
                    mIHttpResponseHandler.onError(statusCode, content);
                }

            } else {
                if (mIHttpResponseHandler != null) {
                    mIHttpResponseHandler.onError(statusCode, "不能连接到网络");
                }
            }
        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so this reset covers requests that never
            // reached the status-0 branch.
            BAIDU_FLAG = 0;
            if (mIHttpResponseHandler != null) {
                mIHttpResponseHandler.onFinish();
            }
            super.onFinish();
        }
    };

    /**
     * 请求网络的方式
     */
    public void doPost(Context context) {
        // The context argument is not used here; the URL comes from the subclass's getUrl.
        BaseRequest.post(getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    /**
     * 请求网络的方式
     */
    public void doPostBaidu(Context context, String baseUrl) {
        // Set before posting so that onSuccess reads the result key; the URL is taken from the
        // caller instead of getUrl.
        BAIDU_FLAG = 1;
        BaseRequest.post(baseUrl, null, mAsyncHttpResponseHandler);
    }

    public void doSyncPost() {
        // Uses the same handler as doPost, so parsing and callbacks behave the same way.
        BaseRequest.syncPost(getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    public void doSyncGet() {
        BaseRequest.syncGet(getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    public void doGet(Context context) {
        BaseRequest.get(context, getUrl(), mRequestParams,
                mAsyncHttpResponseHandler);
    }

    public void doCancelRequest(Context context) {
        // Cancellation is keyed by context, not by this task's handler.
        BaseRequest.cancelRequest(context, true);
    }

}
