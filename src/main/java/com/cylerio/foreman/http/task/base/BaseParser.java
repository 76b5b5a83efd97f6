/*
 * Contract for tasks: the endpoint URL, plus a fallback parser from payload text to T.
 */
package com.cylerio.foreman.http.task.base;

import com.alibaba.fastjson.JSONException;

public interface BaseParser<T> {

    public String getUrl();

    /**
     * 解析json返回的数据，返回 泛型对象
     */
    public T parserJson(String strJsonResp) throws JSONException;

}
