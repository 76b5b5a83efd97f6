/*
 * Wraps one private SharedPreferences file, named by AppConfig.APP_NAME, behind a single
 * process-wide instance. init must run before getInstance, which returns null until then. The
 * typed setters commit synchronously and the getters supply fixed defaults. Objects pass through
 * Java serialization and Base64 into a string entry, and getObject reverses those two steps, so a
 * stored class must be Serializable and still compatible when it is read back.
 */
package com.cylerio.foreman.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cylerio.foreman.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 封装，应用启动时由 init 设置一次，之后用 getInstance 读写。
 * 对象以 Java 序列化后 Base64 的字符串保存，所以保存的类须实现 Serializable。
 */
public class PrefersUtil {
	private static final String TAG = PrefersUtil.class.getSimpleName();

	/**
	 * Set only by init; a second init replaces it with a new wrapper over the same named file.
	 */
	private static PrefersUtil mInstance;

	private SharedPreferences mPreferences;

	private PrefersUtil(Context context) {
		mPreferences = getPreferences(context);
	}

	/**
	 * 在 Application.onCreate 中调用
	 */
	public static synchronized void init(Context context) {
		// The application context is kept so the instance does not hold on to whichever Activity
		// called init.
		mInstance = new PrefersUtil(context.getApplicationContext());
	}

	public static PrefersUtil getInstance() {
		return mInstance;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(AppConfig.APP_NAME,
				Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit writes synchronously and blocks until the value is stored; the other setters
		// behave the same way.
		mPreferences.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void setLongValue(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	/**
	 * 没有保存过时返回空字符串
	 */
	public String getStrValue(String key) {
		return mPreferences.getString(key, "");
	}

	public int getIntValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	/**
	 * 没有保存过时返回0
	 */
	public long getLongValue(String key) {
		return mPreferences.getLong(key, 0);
	}

	/**
	 * 序列化对象并以 Base64 字符串保存
	 */
	public void saveObject(Context context, String key, Object object)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		try {
			oos.writeObject(object);
		} finally {
			// Closing flushes the object stream's buffered bytes into baos, so the byte array is
			// read only after this.
			oos.close();
		}
		// Opens the file by the same name from the given context rather than using mPreferences,
		// so getStrValue on the same key returns the Base64 text.
		getPreferences(context).edit().putString(key,
				Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT))
				.commit();
		LoggerUtil.d(TAG, "saveObject key = " + key);
	}

	/**
	 * 读取 saveObject 保存的对象，没有保存过时返回 null
	 */
	public Object getObject(Context context, String key) throws IOException,
			ClassNotFoundException {
		String base64 = getPreferences(context).getString(key, null);
		// A missing key (the null default) and an empty string both mean nothing is stored.
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
				bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
