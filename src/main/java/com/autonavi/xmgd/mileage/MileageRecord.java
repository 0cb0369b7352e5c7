/*
 * Holds one day of mileage for one user, keyed by a yyyyMMdd date string. The not-uploaded count
 * is paired with an MD5 sign of its value; a mismatched pair reads back as zero.
 */
package com.autonavi.xmgd.mileage;

import com.autonavi.xmgd.utility.MD5;

public class MileageRecord {
	private String time = "";
	private int totalMileage;
	private int weekMileage;
	private int todayMileage;
	private int notUploadMileage = 0;
	/**
	 * The default key is the sign of "0", so a new record's default pending value of 0 passes the
	 * check.
	 */
	private String key = MD5.getSign("0");

	/**
	 * 日期，字符串格式：yyyyMMdd
	 * 
	 * @return
	 */
	public String getTime() {
		if (time == null) {
			time = "";
		}
		return time;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setWeekMileage(int weekMileage) {
		this.weekMileage = weekMileage;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getWeekMileage() {
		return weekMileage;
	}

	public void setTodayMileage(int todayMileage) {
		this.todayMileage = todayMileage;
	}

	public int getTodayMileage() {
		return todayMileage;
	}

	/**
	 * 对该字段进行MD5加密进行验证，防止被修改
	 * 
	 * @param notUploadMileage
	 */
	public void setNotUploadMileage(int notUploadMileage) {
		this.notUploadMileage = notUploadMileage;
		key = MD5.getSign(String.valueOf(this.notUploadMileage));
	}

	/**
	 * 读取该字段时同时检查密文是否为该字段的密文， 如果不是返回 0
	 * 
	 * @return notUploadMileage
	 */
	public int getNotUploadMileage() {
		String temp = MD5.getSign(String.valueOf(notUploadMileage));
		if (!temp.equalsIgnoreCase(key)) {
			// The mismatch overwrites the field itself, so later reads and copies also see 0.
			notUploadMileage = 0;
		}
		return notUploadMileage;
	}

	public String getKey() {
		if (key == null) {
			key = "";
		}
		return key;
	}
	
	public MileageRecord copy(){
		MileageRecord record = new MileageRecord();
		// Raw fields are copied directly, skipping the checking getter, so the copy keeps the same
		// value and key pair.
		record.time = time;
		record.totalMileage = totalMileage;
		record.weekMileage = weekMileage;
		record.todayMileage = todayMileage;
		record.notUploadMileage = notUploadMileage;
		record.key = key;
		return record;
	}

	@Override
	public Object clone() {
		return copy();
	}

}
