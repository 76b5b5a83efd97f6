/*
 * Encrypts a string in DESede CBC mode with a fixed key and IV and returns the ciphertext as
 * Base64 text. Each call builds the key and the cipher anew, so the static method keeps no state
 * between calls.
 */
package com.cylerio.foreman.security;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding，UTF-8 明文，结果为不换行的 Base64），用于上传银行卡号。
 * 服务器用同一密钥和向量解密。
 */
public class TripleDES {

	/** 24 字节密钥 */
	private static final String SECRET_KEY = "cylerio-foreman-bank-key";
	/** 8 字节向量 */
	private static final String IV = "20151216";
	private static final String ENCODING = "UTF-8";

	/**
	 * 加密
	 * 
	 * @param plainText 明文
	 * @return Base64 密文
	 */
	public static String encryData(String plainText) throws Exception {
		// DESedeKeySpec takes the first 24 bytes of the UTF-8 key and throws if there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Key key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key,
				new IvParameterSpec(IV.getBytes(ENCODING)));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(ENCODING));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
