/*
 * Holds the form fields for the test save call. name is checked as required by the guard. birthday
 * and expiry carry the project's @Past and @Future checks and are sent as yyyy-MM-dd strings by
 * the tests. part binds from "part.code" parameters.
 */
package com.galvovex.framework.interceptor.testrest;

import com.galvovex.framework.annotation.Future;
import com.galvovex.framework.annotation.Past;

/** Test-only bean for the REST guard: a nested part before the required field, and the project's date checks. */
public class RestTestBean {
	private Part part;
	private String name;
	@Past
	private String birthday;
	@Future
	private String expiry;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public static class Part {
		private String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}
}
