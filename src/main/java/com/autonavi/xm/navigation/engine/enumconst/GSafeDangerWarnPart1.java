package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Most codes are single bits, from bit 0 up to bit 30, so several warnings fit in one int by OR:
 * GSAF_JDFX | GSAF_PEDESTRIAN gives 0x9. Bit 31 is never used, so such a mask stays non-negative.
 */
public enum GSafeDangerWarnPart1 {
	GSAF_JDFX(0x00000001),					//注意－交通环岛
	GSAF_WAITLIGHT(0x00000002),				//注意－等候信号灯
	GSAF_PEDESTRIANLIGHT(0x00000004),		//注意－行人横穿
	GSAF_PEDESTRIAN(0x00000008),			//注意－人行横道
	GSAF_CSLS(0x00000010),					//减速－减速丘
	GSAF_CHILDRENSAFE(0x00000020),			//注意－儿童
	GSAF_RAILWAYCROSSING(0x00000040),		//注意－有人看守铁路道口
	GSAF_FALLINGROCK(0x00000080),			//注意－路面不平
	GSAF_ACCIDENTPRONELOCATIONS(0x00000100),//绘图
	GSAF_EASYGLIDE(0x00000200),				//易滑
	GSAF_VILLAGE(0x00000400),				//绘图
	GSAF_OVERPASS(0x00000800),				//注意－过街天桥
	GSAF_SCHOOLZONE(0x00001000),			//注意－学校区域
	GSAF_PEOPLEWATCHCROSS(0x00002000),		//注意－有人注意
	GSAF_NOPEOPLEWATCHCROSS(0x00004000),	//注意－无人看守铁路道口
	GSAF_NARROWROADAHEAD(0x00008000),		//绘图
	GSAF_SHARPLEFTTURN(0x00010000),			//注意－靠左急转弯
	GSAF_SHARPRIGHTTURN(0x00020000),		//注意－靠右急转弯
	GSAF_REVERSETURN(0x00040000),			//注意－转弯掉头
	GSAF_CONTINUOUS(0x00080000),			//注意－连续弯曲
	GSAF_LEFTSIGNBOARD(0x00100000),			//绘图
	GSAF_RIGHTSIGNBOARD(0x00200000),		//绘图
	GSAF_SPEEDPLACARD(0x00400000),			//绘图
	GSAF_DONOTPASS(0x00800000),				//绘图
	GSAF_PASSTOLIFT(0x01000000),			//绘图
	GSAF_PARKGIVEWAY(0x02000000),			//绘图
	GSAF_SLOWDOWNGIVEWAY(0x03000000),		//绘图
	GSAF_CARRETURNGIVEWAY(0x04000000),		//绘图
	GSAF_RIGHTNARROW(0x08000000),			//绘图
	GSAF_LEFTNARROW(0x10000000),			//绘图
	GSAF_NARROWBRIDGE(0x20000000),			//绘图
	GSAF_LEFTRIGHTAROUND(0x40000000);		//绘图
	
	public int nativeValue;
	GSafeDangerWarnPart1(int value) {
		nativeValue = value;
	}
	
	public static GSafeDangerWarnPart1 valueOf(int value) {
		for (GSafeDangerWarnPart1 status : GSafeDangerWarnPart1.values()) {
			if (status.nativeValue == value)
				return status;
		}
		
		return null;
	}
}
