/*
 * Carries one server reply as four mutable properties (a code, a message, a payload and a total
 * count), filled through the constructors or setters and read back through the getters.
 */
package com.fenlarix.socket.object;

/**
 * 服务端返回结果（JSON：resultCode、resultMessage、resultObject、totalCount）
 */
public class DataControlResult {
	//返回码
	private String resultCode;
	//返回信息
	private String resultMessage;
	//返回数据：字符串、JSONArray 或 List
	private Object resultObject;
	//总条数
	private int totalCount;

	public DataControlResult() {
	}

	/**
	 * Sets only the code and message; the payload stays null and the total count 0 until their
	 * setters are called.
	 */
	public DataControlResult(String resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
