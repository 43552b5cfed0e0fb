/*
 * Stand-in for org.stringtree.json.JSONValidator (stringtree-json is not served by Maven Central):
 * only the members RestfulInterceptor calls; the check itself is handed to fastjson's JSON.isValid.
 */
package org.stringtree.json;

import com.alibaba.fastjson.JSON;

public class JSONValidator {

	private final BufferErrorListener listener;

	public JSONValidator(BufferErrorListener listener) {
		this.listener = listener;
	}

	public boolean validate(String input) {
		return JSON.isValid(input);
	}
}
