package com.galvovex.framework.utils;

import java.io.IOException;

import java.util.Base64;

/**
 * base64编码工具类
 * 
 */
public class Base64Utils {
	/**
	 * 函数功能：编码
	 * 
	 * @param data
	 * @return
	 */
	public static String base64Encoder(byte[] data) {
		// The sun.misc encoder breaks the output into lines of 76 characters.
		return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(data);
	}

	/**
	 * 函数功能：解码
	 * 
	 * @param base64String
	 * @return
	 * @throws IOException
	 */
	public static byte[] base64Decoder(String base64String) throws IOException {
		// decodeBuffer accepts the line breaks that the encoder inserts.
		return Base64.getMimeDecoder().decode(base64String);
	}
}
