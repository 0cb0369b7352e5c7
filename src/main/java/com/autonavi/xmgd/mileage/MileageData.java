/*
 * Holds one snapshot of total, weekly and daily mileage plus an area code, filled from server
 * stats or local records. It converts into a MileageRecord dated today, which is how server
 * results get written back into the local table.
 */
package com.autonavi.xmgd.mileage;

import java.io.Serializable;

/**
 * <pre>
 *   里程数据
 * </pre>
 */
public class MileageData implements Serializable{
	private int totalMileage;
	private int weekMileage;
	private int todayMileage;
	private int area;
	
	public MileageData() {}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getArea() {
		return area;
	}

	public void setWeekMileage(int weekMileage) {
		this.weekMileage = weekMileage;
	}

	/**
	 * The record is stamped with today's date, not a date from the data, and its not-uploaded
	 * mileage stays at the record's default of zero.
	 */
	public MileageRecord toRecord() {
		MileageRecord record = new MileageRecord();
		record.setTime(MileageManager.getTodayString());
		record.setTodayMileage(todayMileage);
		record.setTotalMileage(totalMileage);
		record.setWeekMileage(weekMileage);
		return record;
	}

	public void setTodayMileage(int todayMileage) {
		this.todayMileage = todayMileage;
	}

	public void setArea(int area) {
		this.area = area;
	}

	@Override
	public String toString() {
		return "MileageData [totalMileage=" + totalMileage + ", weekMileage="
				+ weekMileage + ", todayMileage=" + todayMileage + ", area="
				+ area + "]";
	}
	
}
