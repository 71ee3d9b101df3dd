/*
 * Pairs a token string with a specuuid string; both stay null until set, and the setters store
 * them independently.
 */
package com.braletia.app.model.childer;

public class ELoginData {
	
	private String token;

	private String specuuid;

	public String getSpecuuid() {
		return specuuid;
	}

	public void setSpecuuid(String specuuid) {
		this.specuuid = specuuid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	
}
