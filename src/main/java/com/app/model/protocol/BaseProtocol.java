package com.app.model.protocol;

/**
 * What every reply of the server carries: an error code, its reason and, for some errors, a URL.
 * The JSON keys are the field names.
 */
public class BaseProtocol {

	public enum Error {
		ErrorNone(0), ErrorGeneral(-1), ErrorFeeGuide(-2), ErrorForbidden(-3);

		private final int value;

		Error(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private int error;
	private String error_reason;
	private String error_url;

	public int getError() {
		return error;
	}

	public String getError_reason() {
		return error_reason;
	}

	public String getError_url() {
		return error_url;
	}
}
