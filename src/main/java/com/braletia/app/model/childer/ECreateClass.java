/*
 * Gathers the inputs for creating a class: name, classtype, ctid, establishyear, forman, nickname,
 * pay, school id, status, total time and time plan. Every numeric field is a primitive int, so
 * unset values read 0 rather than null and cannot signal absence. The getter and setter pairs do
 * no validation.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;

public class ECreateClass implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String classname;
	
	private int classtype;
	
	private int ctid;
	
	private int establishyear;
	
	private String forman;
	
	private String nickname;
	
	private int pay;
	
	/**
	 * int here, unlike the Long schoolid in EClass, so an id above Integer.MAX_VALUE cannot be
	 * held.
	 */
	private int schoolid;
	
	/**
	 * status exists here but not in EClass, while EClass fields such as classid and schoolname
	 * have no slot here.
	 */
	private int status;
	
	private int totaltime;
	
	private String timeplan;
	

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getClasstype() {
		return classtype;
	}

	public void setClasstype(int classtype) {
		this.classtype = classtype;
	}

	public int getCtid() {
		return ctid;
	}

	public void setCtid(int ctid) {
		this.ctid = ctid;
	}

	public int getEstablishyear() {
		return establishyear;
	}

	public void setEstablishyear(int establishyear) {
		this.establishyear = establishyear;
	}

	public String getForman() {
		return forman;
	}

	public void setForman(String forman) {
		this.forman = forman;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public int getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(int totaltime) {
		this.totaltime = totaltime;
	}

	public String getTimeplan() {
		return timeplan;
	}

	public void setTimeplan(String timeplan) {
		this.timeplan = timeplan;
	}
	
	
	
}
