/*
 * A mutable holder for one recorded drive: per-category scores and event counts, times, speeds,
 * distance, start and end names, and upload state. Callers fill it through setters and read it
 * back through the matching getters. DrivingRecordSingleView reads the names, distance, score,
 * driving time and fileurl to build a list row. Some getter names differ from their fields:
 * getOverSpeedCount reads speeding_count, getTurningCount and getTurningScore read the
 * turning_nouns fields, and getTotalDistance reads totleDis. No setter checks its input.
 */
package com.autonavi.xmgd.drivingrecord;

public class DrivingResult {
	private static final String TAG2 = "chenwei.DrivingDetailResult";
	private long averageSpeed;
	private String data_url;
	/**
	 * A value of -1 makes the list row show "--" for both the score and the driving time.
	 */
	private double driving_score;
	private String driving_time;
	private long end_time;
	private String start_point;
	private String end_point;
	private int accelerate_count;
	private double accelerate_score;
	private double brake_score;
	private double turning_nouns_score;
	private long maxSpeed;
	private long start_time;
	/**
	 * The list row passes this to countTotalDistance, which divides by 1000 and drops the
	 * fraction, so 12345 shows as 12km.
	 */
	private double totleDis;
	private double over_speed_score;
	private double fuel_consumption_score;


    private int yaw_count;
    private int turning_nouns_count;
    private int speeding_count;
    private long operate_time;
    /**
     * Starts at 1, the same value as DrivingScore.OPERATE_UPLOAD_SUCCESS; OPERATE_ADD is 0.
     */
    private int operate = 1;
    /**
     * This is a long time value, not a path: the list row formats it with getYearMonthDay as
     * yyyy/MM/dd.
     */
    private long fileurl;
    
    /**
     * Start and end names default to empty, which getShortName shows as the unknown-road text.
     */
    private String start = "";
    private String end = "";
    private String userid = "";
    /**
     * Fuel efficiency and safety scores read as 100 until set. starLevel starts at 0, which
     * getStarNum also returns for a score of 0 or below.
     */
    private double fuel_efficiency_score = 100;
    private double safe_score = 100;
    private int brake_count;
    private float starLevel = 0;
    
    private long kml_length = 0;
	public int getAccelerateCount() {
		return accelerate_count;
	}
	public double getAccelerateScore() {
		return accelerate_score;
	}
	public long getAverageSpeed() {
		return averageSpeed;
	}
	public int getBrakeCount() {
		return brake_count;
	}
	public double getBrakeScore() {
		return brake_score;
	}
	public String getDataUrl() {
		return data_url;
	}
	public double getDrivingScore() {
		return driving_score;
	}
	public String getDrivingTime() {
		return driving_time;
	}
	public String getEnd() {
		return end;
	}
	public String getEndPoint() {
		return end_point;
	}
	public long getEndTime() {
		return end_time;
	}
	public long getFileurl() {
		return fileurl;
	}
	public double getFuelConsumptionScore() {
		return fuel_consumption_score;
	}
	public double getFuelEfficiencyScore() {
		return fuel_efficiency_score;
	}
	public long getKmlLength() {
		return kml_length;
	}
	public long getMaxSpeed() {
		return maxSpeed;
	}
	public int getOperate() {
		return operate;
	}
	public long getOperateTime() {
		return operate_time;
	}
	public int getOverSpeedCount() {
		return speeding_count;
	}
	public double getOverSpeedScore() {
		return over_speed_score;
	}
	public double getSafeScore() {
		return safe_score;
	}
	public float getStarLevel() {
		return starLevel;
	}
	public String getStart() {
		return start;
	}
	public String getStartPoint() {
		return start_point;
	}
	public long getStartTime() {
		return start_time;
	}
	public double getTotalDistance() {
		return totleDis;
	}
	public int getTurningCount() {
		return turning_nouns_count;
	}

	public double getTurningScore() {
		return turning_nouns_score;
	}
	public String getUserid() {
		return userid;
	}
	public int getYawCount() {
		return yaw_count;
	}
	public void setAccelerateCount(int accelerate_count) {
		this.accelerate_count = accelerate_count;
	}
	public void setAccelerateScore(double accelerate_score) {
		this.accelerate_score = accelerate_score;
	}
	public void setAverageSpeed(long averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public void setBrakeCount(int brake_count) {
		this.brake_count = brake_count;
	}
	public void setBrakeScore(double brake_score) {
		this.brake_score = brake_score;
	}
	public void setDataUrl(String data_url) {
		this.data_url = data_url;
	}
	public void setDrivingScore(double driving_score) {
		this.driving_score = driving_score;
	}
	public void setDrivingTime(String driving_time) {
		this.driving_time = driving_time;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setEndPoint(String end_point) {
		this.end_point = end_point;
	}
	public void setEndTime(long end_time) {
		this.end_time = end_time;
	}
	public void setFileurl(long fileurl) {
		this.fileurl = fileurl;
	}
	public void setFuelConsumptionScore(double fuel_consumption_score) {
		this.fuel_consumption_score = fuel_consumption_score;
	}
	public void setFuelEfficiencyScore(double fuel_efficiency_score) {
		this.fuel_efficiency_score = fuel_efficiency_score;
	}


	public void setKmlLength(long kml_length) {
		this.kml_length = kml_length;
	}
	/**
	 * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setMaxSpeed(Long speed) {
		this.maxSpeed = speed;
	}
	public void setOperate(int operate) {
		this.operate = operate;
	}
	public void setOperateTime(long operate_time) {
		this.operate_time = operate_time;
	}
	public void setOverSpeedCount(int speeding_count) {
		this.speeding_count = speeding_count;
	}
	public void setOverSpeedScore(double over_speed_score) {
		this.over_speed_score = over_speed_score;
	}
	public void setSafeScore(double safe_score) {
		this.safe_score = safe_score;
	}
	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setStartPoint(String start_point) {
		this.start_point = start_point;
	}
	public void setStartTime(long start_time) {
		this.start_time = start_time;
	}
	public void setTotalDistance(double totleDis) {
		this.totleDis = totleDis;
	}
	public void setTurningCount(int turning_nouns_count) {
		this.turning_nouns_count = turning_nouns_count;
	}
	public void setTurningScore(double turning_nouns_score) {
		this.turning_nouns_score = turning_nouns_score;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setYawCount(int yaw_count) {
		this.yaw_count = yaw_count;
	}
}
