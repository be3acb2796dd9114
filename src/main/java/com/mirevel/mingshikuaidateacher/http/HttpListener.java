/*
 * Callbacks HttpThread drives: initHttp before starting, then doResponse or doError.
 */
package com.mirevel.mingshikuaidateacher.http;

public interface HttpListener {
	public void doResponse(byte commandId, String result);

	public void initHttp();

	public void doError(String result);
}
