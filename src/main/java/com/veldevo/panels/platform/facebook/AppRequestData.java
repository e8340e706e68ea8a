/*
 * Holds one app request parsed from JSON text. The constructor only stores the text; create()
 * parses it and fills the id, sender id and name, message, data and request type. The type comes
 * from a second parse of the data string: its type field is matched against AppRequestType values.
 * Parse failures inside initialize are printed, not thrown, so fields not reached stay as reset
 * left them.
 */
package com.veldevo.panels.platform.facebook;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class AppRequestData {
	private String request_id = null;
	private String fromId = null;
	private String fromName = null;
	private String message = null;
	private String data = null;
	private AppRequestType requestType = AppRequestType.UNKNOWN;
	private JsonObject jsonData  = null;

	/**
	 * Raw text from the constructor; create() parses it, and reset() leaves it untouched, so
	 * create() can be run again.
	 */
	private String jsonText = null;

	public AppRequestData(String jsonText){
		this.jsonText = jsonText;
	}

	@Override	
	public String toString(){
		return "{AppRequestData request_id=" + this.request_id + ", "
				+ "fromId=" + this.fromId + ", "
				+ "fromName=" + this.fromName + ", "
				+ "message=" + this.message + ", "
				+ "data=" + this.data + ", "
				+ "requestType=" + this.requestType + "}";
	}

	/**
	 * A null text returns at once and leaves every string field null. Malformed or non-object JSON
	 * throws out of here, because the parse and cast happen before initialize's try.
	 */
	public void create(){
		if(jsonText == null){
			return ;
		}

		initialize((JsonObject)(new JsonParser()).parse(jsonText));
	}

	/**
	 * Fills fields in order, so a missing key stops the rest. For example, no "message" key leaves
	 * id and sender set, but message, data and type at their reset values. Every failure is caught
	 * below.
	 */
	private void initialize(JsonObject jsonData){
		reset();
		this.jsonData = jsonData;

		try{
			JsonObject sender = this.jsonData.get("from").getAsJsonObject();
			request_id = this.jsonData.get("id").getAsString();
			fromId = sender.get("id").getAsString();
			fromName = sender.get("name").getAsString();
			message = this.jsonData.get("message").getAsString();
			data = this.jsonData.get("data").getAsString();
			requestType = AppRequestType.UNKNOWN;
			if(data != null){
				try{
					// A data of {"type":"invite"} gives INVITE, and an unmatched type string gives
					// UNKNOWN. Data that is not an object with a type field also leaves UNKNOWN,
					// caught here for syntax errors and by the outer catch otherwise.
					JsonObject jsondata = (JsonObject)(new JsonParser().parse(data));
					requestType = AppRequestType.findByValue(
							jsondata.get(FBJsonTag.TYPE).getAsString());
				}
				catch(JsonIOException e){
					e.printStackTrace();
				}
				catch(JsonSyntaxException e2){
					e2.printStackTrace();
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sets each string to empty, the type to UNKNOWN and drops the parsed object; initialize calls
	 * it first so nothing from an earlier parse survives.
	 */
	public void reset(){
		request_id = "";
		fromId = "";
		fromName = "";
		message = "";
		data = "";
		requestType = AppRequestType.UNKNOWN;
		jsonData = null;
	}

	public String getRequest_id() {
		return request_id;
	}
	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}
	public String getFromId() {
		return fromId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public JsonObject getJsonData() {
		return jsonData;
	}
	public void setJsonData(JsonObject jsonData) {
		this.jsonData = jsonData;
	}

	public AppRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(AppRequestType requestType) {
		this.requestType = requestType;
	}
}
