package com.galvovex.framework.utils;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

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
		BASE64Encoder b64Encoder = new BASE64Encoder();
		return b64Encoder.encode(data);
	}

	/**
	 * 函数功能：解码
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static byte[] base64Decoder(String file) throws IOException {
		// decodeBuffer accepts the line breaks that the encoder inserts.
		BASE64Decoder b64Decoder = new BASE64Decoder();
		return b64Decoder.decodeBuffer(file);
	}
}
