/*
 * Enumerates the kinds of app request, each tied to the string stored under the type key of a
 * request's data. Helpers look a kind up by that string and group kinds into two sets.
 */
package com.veldevo.panels.platform.facebook;

public enum AppRequestType {
	UNKNOWN("unknown"),
	INVITE("invite"),
	LIFE_SCROUNGE("life_scrounge"),
	UNLOCK_SCROUNGE("unlock_scrounge"),
	LIFE_APPROVAL("life_approval"),
	UNLOCK_APPROVAL("unlock_approval"),
	LIFE_DENY("life_deny"),
	UNLOCK_DENY("unlock_deny"),
	REPLY_UNNECESSARY("reply_unnecessary"),
	;
	String jsonValue = "";
	private AppRequestType(String jsonValue){
		this.jsonValue = jsonValue;
	}

	public String getJsonValue(){
		return jsonValue;
	}

	/**
	 * Scans values in declaration order and returns the first whose string equals value, e.g.
	 * "life_deny" gives LIFE_DENY. No match gives UNKNOWN, and a null value throws since equals is
	 * called on it.
	 */
	public static AppRequestType findByValue(String value){
		for(int i=0,size=AppRequestType.values().length;i<size;++i){
			if(value.equals(AppRequestType.values()[i].getJsonValue())){
				return AppRequestType.values()[i];
			}
		}
		return UNKNOWN;
	}

	/**
	 * True only for INVITE, LIFE_SCROUNGE and UNLOCK_SCROUNGE; a null type throws when switched
	 * on.
	 */
	public static boolean isRequestType(AppRequestType type){
		switch(type){
		case INVITE:
		case LIFE_SCROUNGE:
		case UNLOCK_SCROUNGE:
			return true;
		case UNKNOWN:
		case LIFE_APPROVAL:
		case LIFE_DENY:
		case UNLOCK_APPROVAL:
		case UNLOCK_DENY:
		case REPLY_UNNECESSARY:
		default:
			break;
		}
		return false;
	}

	/**
	 * True only for the four approval and deny kinds; REPLY_UNNECESSARY and UNKNOWN fall in
	 * neither this set nor the request set.
	 */
	public static boolean isReceiveType(AppRequestType type){
		switch(type){
		case LIFE_APPROVAL:
		case LIFE_DENY:
		case UNLOCK_APPROVAL:
		case UNLOCK_DENY:
			return true;
		case UNKNOWN:
		case INVITE:
		case LIFE_SCROUNGE:
		case UNLOCK_SCROUNGE:
		case REPLY_UNNECESSARY:
		default:
			break;
		}
		return false;
	}
}
