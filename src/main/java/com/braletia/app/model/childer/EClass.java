/*
 * Describes one class record for transfer and serialization: ids, a name and codes, icon and qr
 * images, counts of teachers, parents and honours, school and region names, and schedule, year,
 * teacher and pay values. It holds data only: each getter returns its field and each setter
 * replaces it, with no checks between fields. The mix of field types matters to callers, because
 * Long fields can be null while int fields read 0 when never set.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;

public class EClass implements Serializable {
	/**
	 * Kept at 1L. Changing it, or changing fields in a way that is incompatible with saved
	 * streams, makes earlier serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Boxed Long, so null means no id was set. Compare ids with equals rather than ==, since Long
	 * values outside the small cached range are distinct objects.
	 */
	private Long classid;
	
	/**
	 * The classicon string sits alongside the ImgObj in icondata, and the setters update them
	 * independently, so nothing keeps the two in step.
	 */
	private String classicon;
	
	private ImgObj icondata;
	
	/**
	 * Serializing an instance whose icondata or qrdata is set requires ImgObj to be Serializable;
	 * otherwise writeObject throws NotSerializableException.
	 */
	private ImgObj qrdata;
	
	private int classlevel;
	
	private String classname;
	
	/**
	 * Stored as given; this class checks no format.
	 */
	private String class2code;
	
	private String nickname;
	
	private Long createdate;
	
	private String classtext;
	
	private int classtype;
	
	/**
	 * teachersize, parentssize and honoursize are stored counts, not computed from any collection,
	 * so callers must keep them current themselves.
	 */
	private int teachersize;
	
	private int parentssize;
	
	private int honoursize;
	
	/**
	 * Long here, while ECreateClass uses int for schoolid. Copying between the two needs an
	 * explicit conversion and a null check, because unboxing null throws NullPointerException.
	 */
	private Long schoolid;
	
	private String schoolname;
	
	private String address;
	
	private String provincename;
	
	private String cityname;
	
	private String areaname;
	
	/**
	 * ctid is an int paired with the ctname string; they are set separately and never
	 * cross-checked.
	 */
	private int ctid;
	
	private String ctname;
	
	/**
	 * Primitive int that reads 0 when unset; this class does not fix its unit.
	 */
	private int totaltime;
	
	private String timeplan;
	
	private int establishyear;
	
	private String classteacher;
	
	private String forman;
	
	/**
	 * pay is an int, so an unset value reads the same as 0.
	 */
	private int pay;

	
	public ImgObj getQrdata() {
		return qrdata;
	}

	public void setQrdata(ImgObj qrdata) {
		this.qrdata = qrdata;
	}

	public int getClasstype() {
		return classtype;
	}

	public void setClasstype(int classtype) {
		this.classtype = classtype;
	}

	public Long getClassid() {
		return classid;
	}

	public void setClassid(Long classid) {
		this.classid = classid;
	}

	public String getClassicon() {
		return classicon;
	}

	public void setClassicon(String classicon) {
		this.classicon = classicon;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public void setIcondata(ImgObj icondata) {
		this.icondata = icondata;
	}

	public int getClasslevel() {
		return classlevel;
	}

	public void setClasslevel(int classlevel) {
		this.classlevel = classlevel;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getClass2code() {
		return class2code;
	}

	public void setClass2code(String class2code) {
		this.class2code = class2code;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public String getClasstext() {
		return classtext;
	}

	public void setClasstext(String classtext) {
		this.classtext = classtext;
	}

	public int getTeachersize() {
		return teachersize;
	}

	public void setTeachersize(int teachersize) {
		this.teachersize = teachersize;
	}

	public int getParentssize() {
		return parentssize;
	}

	public void setParentssize(int parentssize) {
		this.parentssize = parentssize;
	}

	public int getHonoursize() {
		return honoursize;
	}

	public void setHonoursize(int honoursize) {
		this.honoursize = honoursize;
	}

	public Long getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(Long schoolid) {
		this.schoolid = schoolid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public int getEstablishyear() {
		return establishyear;
	}

	public void setEstablishyear(int establishyear) {
		this.establishyear = establishyear;
	}

	public String getClassteacher() {
		return classteacher;
	}

	public void setClassteacher(String classteacher) {
		this.classteacher = classteacher;
	}

	public int getCtid() {
		return ctid;
	}

	public void setCtid(int ctid) {
		this.ctid = ctid;
	}

	public String getCtname() {
		return ctname;
	}

	public void setCtname(String ctname) {
		this.ctname = ctname;
	}

	public String getForman() {
		return forman;
	}

	public void setForman(String forman) {
		this.forman = forman;
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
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
