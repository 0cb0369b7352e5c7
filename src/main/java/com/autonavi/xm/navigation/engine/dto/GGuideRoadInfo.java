/*
 * Carries one guidance step of a route: the turn ID, the distance and time to the next maneuver,
 * road names, traffic level, an object ID and a position. The class is Serializable, and so are
 * its String, enum and GObjectId fields, so the whole object can be serialized. The no-argument
 * constructor leaves every field at its default value. The full constructor converts the traffic
 * code and stores stObjectId by reference.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GTrafficStream;

import java.io.Serializable;

public class GGuideRoadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int nID;							/**<转向ID, 每转向信息唯一*/
	public int unTurnID;					/**<转向图ID号，=0则无, 最高位=1表示该位置需要播报,=0表示该位置不需要播报*/
	public int nNextDis;					/**<距离下一引导的距离*/
	public int nNextArrivalTime;			/**<距离下一引导的时间*/
	public int nTotalRemainDis;				/**<到终点的总距离*/
	public String pzCurRoadName;			/**<当前路名*/
	public String pzNextRoadName;			/**<下一路名*/
	public GTrafficStream eTrafficStream;	/**<交通体等级*/
	public int nTrafficEventID;				/**<交通事件ID*/
	public int nChinaRoadID;				/**<导航中心生成的路段ID*/
	public int eFlag;						/**<途径点标记*/
	public int nDisFromCar;					/**<起点到转向点长度*/
	public GObjectId stObjectId;			/**<GObjectId*/
	public int lLon;						/**<经度*/
	public int lLat;						/**<纬度*/
	public int nRoadClass;					/**<当前引导道路等级*/
	
	public GGuideRoadInfo() {
	}
	
	public GGuideRoadInfo(int nID, int unTurnID, int nNextDis,
			int nNextArrivalTime, int nTotalRemainDis, String pzCurRoadName,
			String pzNextRoadName, int eTrafficStream, int nTrafficEventID,
			int nChinaRoadID, int eFlag, int nDisFromCar,
			GObjectId stObjectId, int lLon, int lLat, int nRoadClass) {
		this.nID = nID;
		// Masking with 0x7FFFFFFF clears the top bit, which the field comment describes as the
		// voice-prompt marker, so only the image ID is kept. For example, 0x80000005 becomes 5.
		// The marker itself is not stored in this object.
		this.unTurnID = unTurnID & 0x7FFFFFFF;
		this.nNextDis = nNextDis;
		this.nNextArrivalTime = nNextArrivalTime;
		this.nTotalRemainDis = nTotalRemainDis;
		this.pzCurRoadName = pzCurRoadName;
		this.pzNextRoadName = pzNextRoadName;
		this.eTrafficStream = GTrafficStream.valueOf(eTrafficStream);
		this.nTrafficEventID = nTrafficEventID;
		this.nChinaRoadID = nChinaRoadID;
		this.eFlag = eFlag;
		this.nDisFromCar = nDisFromCar;
		this.stObjectId = stObjectId;
		this.lLon = lLon;
		this.lLat = lLat;
		this.nRoadClass = nRoadClass;
	}
}
