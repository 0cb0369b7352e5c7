package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 危险提示
 */
public enum GSafeDangerWarnPart2 {
	/**
	 * Values up to GSAF_RINGCROSS are single bits (1 << 0 = 1 through 1 << 25 = 0x2000000), so
	 * several warnings can be OR-ed into one int mask.
	 */
	GSAF_LEFTAROUND(1 << 0),        	/* 左绕行*/	
	GSAF_RIGHTAROUND(1 << 1),       	/* 右绕行*/
	GSAF_FALLINGROCKRIGHT(1 << 2),      /* 右侧落石*/
		
	GSAF_BRINKPRECIPICELEFT(1 << 3),    /* 左侧路崖*/
	GSAF_BRINKPRECIPICERIGHT(1 << 4),   /* 右侧路崖*/
		
	GSAF_DAMROADLEFT(1 << 5),           /* 左侧堤坝*/
	GSAF_DAMROADRIGHT(1 << 6),          /* 右侧堤坝*/
		
	GSAF_UPSTEEPHILL(1 << 7),           /* 上陡坡*/
	GSAF_DOWNSTEEPHILL(1 << 8),         /* 下陡坡*/
		
	GSAF_RINSEROADBED(1 << 9),          /* 冲毁路面*/
	GSAF_ROADBEDUNEVEN(1 << 10),        /* 路面不平*/
		
	GSAF_HUMPBRIDGE(1 << 11),           /* 驼峰桥*/
	GSAF_GOSLOW(1 << 12),               /* 慢慢行*/
		
	GSAF_NOTEDANGEROUS(1 << 13),        /* 注意危险*/
	GSAF_DANGERCROSSWIND(1 << 14),      /* 危险横风*/
		
	GSAF_NOTICELIVESTOCK(1 << 15),      /* 注意牲畜*/
	GSAF_NOTICENONMOTOR(1 << 16),       /* 注意非机动车*/
		
	GSAF_TWOWAYTRAFFIC(1 << 17),        /* 双向交通*/
		
	GSAF_TUNNEL(1 << 18),               /* 隧道*/
	GSAF_FERRY(1 << 19),                /* 渡船*/
		
	GSAF_CRISSCROSS(1 << 20),           /* 十字交叉*/
	GSAF_TCROSSLEFT(1 << 21),           /* 左侧T型交叉*/
	GSAF_TCROSSRIGHT(1 << 22),          /* 右侧T型交叉*/
	GSAF_TCROSSLEFTRIGHT(1 << 23),      /* 左、右侧T型交叉*/
	GSAF_YCROSS(1 << 24),               /* Y型交叉*/
	
	GSAF_RINGCROSS(1 << 25),            /* 环形路 */
	/**
	 * 3 << 24 is 0x3000000, which sets bits 24 and 25 together rather than a single bit.
	 */
	GSAF_CONSTRUCTION(3 << 24);         /* 道路施工提醒*/
	
	
    public int nativeValue;

	GSafeDangerWarnPart2(int value)
	{
		nativeValue = value;
	}
	
    /**
     * Matches nativeValue, the flag code: 4 returns GSAF_FALLINGROCKRIGHT. A code that names no
     * warning returns null.
     */
    public static GSafeDangerWarnPart2 valueOf(final int val) {
    	GSafeDangerWarnPart2[] values =  GSafeDangerWarnPart2.values();
        for (GSafeDangerWarnPart2 e : values) {
            if (e.nativeValue == val) {
                return e;
            }
        }
        return null;
    }
}
