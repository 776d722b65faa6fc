// Stand-in for xUtils 2 HttpException: code 0 = no response, else the HTTP status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int code;

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}
}
