package com.cylerio.foreman.http.base;

public interface IHttpResponseHandler<T> {
	public static final int SUCCEED = 0;
	/**
	 * 开始
	 */
	public void onStart();

	/**
	 * 失败
	 */
	public void onError(int code, String errorInfo);

	/**
	 * 异常
	 */
	public void onDataError(int code, String errorInfo);

	/**
	 * 成功
	 * 
	 * @param status
	 * @param data
	 */
	public void onSuccess(int status, T data);

	/**
	 * 结束
	 */
	public void onFinish();

}
