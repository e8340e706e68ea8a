/*
 * Keeps one shared instance holding a callback state and a data string. setStartProcess resets the
 * state to -1 and setSuccess sets 0, while setFaild stores any caller-given code. A failure code
 * of 0 or -1 therefore reads the same as success or start.
 */
package com.veldevo.panels.platform.facebook;

public class FacebookDataManager {
	private static FacebookDataManager self = new FacebookDataManager();
	public static FacebookDataManager get(){
		return self;
	}

	private int callBackState = -1;
	public void setStartProcess(){
		callBackState = -1;
	}
	public void setSuccess(){
		callBackState = 0;
	}
	public void setFaild(int callBackState){
		this.callBackState = callBackState;
	}
	public int getCallBackState() {
		return callBackState;
	}

	private String data = "";
	public void setData(String data){
		this.data = data;
	}
	public String getData(){
		return this.data;
	}
}
