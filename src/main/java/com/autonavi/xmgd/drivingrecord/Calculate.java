/*
 * Turns recorded GPS samples and trip totals into driving scores and summary figures. countPA,
 * countPB, countPC and countPV each take a list of sample groups. Each reduces every group to one
 * value (peak acceleration, deepest deceleration, lowest turn_score, or mean speed against peak
 * limit) and maps that value to a score. Then all group scores are multiplied as fractions of 100
 * and the product is floored. countPP, countPS and countTotalScore blend such scores with fixed
 * weights, and countLevel maps a total to a half-step level. Several methods multiply a speed by
 * 3.6 before comparing it with the km/h bands.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class Calculate {
	private static final String TAG2 = "zhangsan.Calculate";
	/**
	 * Scores for the four acceleration bands used by countAScore, mildest band first.
	 */
	private int[] paConfig = { 90, 87, 84, 81 };
	private int[] pbConfig = { 90, 87, 84, 81 };
	/**
	 * One row per turn speed-limit band in countTurn; rows 2 and 3 have four entries because those
	 * bands give every ratio above 0.5 a single score.
	 */
	private int[][] pcConfig = { {95, 90, 85, 60, 40}, {90, 85, 70, 55, 30}, {90, 85, 70, 30}, {80, 75, 50, 30} };
	/**
	 * Row 0 holds the single score for a small overspeed in any band; rows 1 to 4 hold
	 * countPVScore's per-band scores for larger ratios.
	 */
	private int[][] pvConfig = { {95}, {95, 90, 90, 90}, {90, 90, 90, 90}, {90, 90, 90, 90}, {90, 90, 90}};
	private int[] peConfig = { 90, 85, 65, 40, 10 };

	/**
	 * Values at or below 2.2 keep 100, including the 0 that countPA gets from a group with no
	 * positive sample. Each band's upper bound is inclusive, so 3.0 gives paConfig[0] but 3.01
	 * gives paConfig[1].
	 */
	private int countAScore(float max_acceleration) {
		int paScore = 100;
		if (max_acceleration > 2.2 && max_acceleration <= 3.0) {
			paScore = paConfig[0];
		} else if (max_acceleration > 3.0 && max_acceleration <= 4.0) {
			paScore = paConfig[1];
		} else if (max_acceleration > 4.0 && max_acceleration <= 5.0) {
			paScore = paConfig[2];
		} else if (max_acceleration > 5.0) {
			paScore = paConfig[3];
		}
		return paScore;
	}

	/**
	 * Mirror of countAScore for negative values, with each band's lower bound inclusive: -3.0
	 * gives pbConfig[0] and -3.5 gives pbConfig[1]. Anything above -2.2, including 0, keeps 100.
	 */
	private int countBScore(float max_deceleration) {
		int pbScore = 100;
		if (max_deceleration >= -3.0 && max_deceleration < -2.2) {
			pbScore = pbConfig[0];
		} else if (max_deceleration >= -4.0 && max_deceleration < -3.0) {
			pbScore = pbConfig[1];
		} else if (max_deceleration >= -5.0 && max_deceleration < -4.0) {
			pbScore = pbConfig[2];
		} else if (max_deceleration < -5.0) {
			pbScore = pbConfig[3];
		}
		return pbScore;
	}
	/**
	 * 
	 * @param max_rpm
	 * @param average_rpm
	 * @return
	 */
	private int countPEScore(float max_rpm, float average_rpm) {
		// The ratio is the relative gap |average_rpm - max_rpm| / max_rpm. A ratio of exactly 0,
		// one above 0.7, or the NaN or Infinity from a zero max_rpm all fall to the final else and
		// take peConfig[4].
		float ratio = countRatio(max_rpm, average_rpm);
		int peScore = 100;
		if (ratio > 0 && ratio <= 0.1) {
			peScore = peConfig[0];
		} else if (ratio > 0.1 && ratio <= 0.2) {
			peScore = peConfig[1];
		} else if (ratio > 0.2 && ratio <= 0.5) {
			peScore = peConfig[2];
		} else if (ratio > 0.5 && ratio <= 0.7) {
			peScore = peConfig[3];
		} else {
			peScore = peConfig[4];
		}
		return peScore;
	}

	private int countPVScore(float limit_speed, float speed) {
		Tool.LOG_I(TAG2, "countPVScore()  max=" + limit_speed + " , average=" + speed);  
		// Only the band choice uses km/h; the ratio itself has no unit. Example: limit 15 and
		// speed 20 give 54 km/h and a ratio of 0.333, so the 50-80 row applies and the score is
		// pvConfig[2][1].
		float limit_speed_kilometer = limit_speed * 3.6f;
		int pvScore = 100;
		float ratio = countRatio(limit_speed, speed);
		// A ratio up to 0.1 scores pvConfig[0][0] whatever the limit band, so the band branches
		// below only handle larger ratios.
		if (ratio > 0 && ratio <= 0.1) {
			pvScore = pvConfig[0][0];
		} else if (limit_speed_kilometer <= 50) {
			if (ratio > 0.1 && ratio <= 0.2) {
				pvScore = pvConfig[1][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				pvScore = pvConfig[1][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				pvScore = pvConfig[1][2];
			} else {
				pvScore = pvConfig[1][3];
			}
		} else if (limit_speed_kilometer > 50 && limit_speed_kilometer <= 80) {
			if (ratio > 0.1 && ratio <= 0.2) {
				pvScore = pvConfig[2][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				pvScore = pvConfig[2][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				pvScore = pvConfig[2][2];
			} else {
				pvScore = pvConfig[2][3];
			}
		} else if (limit_speed_kilometer > 80 && limit_speed_kilometer <= 100) {
			if (ratio > 0.1 && ratio <= 0.2) {
				pvScore = pvConfig[3][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				pvScore = pvConfig[3][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				pvScore = pvConfig[3][2];
			} else {
				pvScore = pvConfig[3][3];
			}
		} else if (limit_speed_kilometer > 100) {
			// Above 100 km/h the 0.1-0.2 and 0.2-0.5 ranges share one score, which is why
			// pvConfig[4] has three entries.
			if (ratio > 0.1 && ratio <= 0.5) {
				pvScore = pvConfig[4][0];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				pvScore = pvConfig[4][1];
			} else {
				pvScore = pvConfig[4][2];
			}
		}
		return pvScore;
	}

	/**
	 * Relative deviation of value_2 from value_1, non-negative whenever value_1 is positive. When
	 * value_1 is 0, the float division gives Infinity or NaN instead of throwing.
	 */
	private float countRatio(float value_1, float value_2) {
		float ratio = 0f;
		value_2 = Math.abs(value_2 - value_1);
		ratio = value_2 / value_1;
		return ratio;
	}

	public long countAverageSpeed(double distance, long start_time,
			long end_time) {
		// Distance over elapsed time, scaled by 3.6 and rounded; for example, 3000 over 600 gives
		// 5 * 3.6 = 18.
		long long_avspeed = Math.round(distance / (end_time - start_time) * 3.6);
		return long_avspeed;
	}

	public int countDrivingTimeMin(long start_time, long end_time) {
		int drivingTimeMin = 1;
		long drivingTime = end_time - start_time; // 秒
		// Spans of 60 or less report 1. Above that, the long division truncates before Math.round
		// sees the value, so 150 gives 2 and so does 179.
		if (drivingTime > 60) {
			drivingTimeMin = Math.round(drivingTime / 60);
		}
		return drivingTimeMin;
	}

	public float countLevel(double totalScore) {
		float driving_level = 0;
		Math.round(Math.random() * 10);
		// Half-star steps from 1 to 5; for example, 80 falls in 74-81 and returns 3.5. A NaN total
		// fails every test and returns 0.
		if (totalScore < 45) {
			driving_level = 1f;
		} else if (totalScore >= 45 && totalScore < 50) {
			driving_level = 1.5f;
		} else if (totalScore >= 50 && totalScore < 58) {
			driving_level = 2f;
		} else if (totalScore >= 58 && totalScore < 66) {
			driving_level = 2.5f;
		} else if (totalScore >= 66 && totalScore < 74) {
			driving_level = 3f;
		} else if (totalScore >= 74 && totalScore < 81) {
			driving_level = 3.5f;
		} else if (totalScore >= 81 && totalScore < 88) {
			driving_level = 4f;
		} else if (totalScore >= 88 && totalScore < 95) {
			driving_level = 4.5f;
		} else if (totalScore >= 95) {
			driving_level = 5f;
		}
		return driving_level;
	}

	/**
	 * 将米/秒换算为公里/小时并取整
	 * @param max_speed
	 * @return
	 */
	public long countMaxSpeed(float max_speed) {
		long long_maxspeed = Math.round(max_speed * 3.6);
		return long_maxspeed;
	}

	public double countPA(ArrayList<ArrayList<MyGpsInfo>> listArray) {
		double pa_score = 100;
		if (listArray == null) {
			return pa_score;
		}
		int count = listArray.size();
		if (count == 0) {
			return pa_score;
		}
		int[] a_score = new int[count];
		for (int i = 0; i < count; i++) {
			ArrayList<MyGpsInfo> list = listArray.get(i);
			// Starting at 0 means only positive accelerations count, so a group of braking samples
			// or an empty group scores 100.
			float max_acceleration = 0;
			for (int j = 0; j < list.size(); j++) {
				float temp = list.get(j).acceleration;
				if (max_acceleration < temp) { // 取固定一触发的最大加速度
					max_acceleration = temp;
				}
			}
			a_score[i] = countAScore(max_acceleration);
		}

		// Scores combine multiplicatively, so each penalised group lowers the result: groups
		// scoring 90 and 87 give 100 * 0.90 * 0.87 = 78.3, floored to 78.
		double a_score_sum = 100;
		for (int i = 0; i < a_score.length; i++) {
			a_score_sum *= (a_score[i] / 100d);
		}
		pa_score = Math.floor(a_score_sum);
		return pa_score;
	}

	public double countPB(ArrayList<ArrayList<MyGpsInfo>> listArray) {
		double pb_score = 100;
		if (listArray == null) {
			return pb_score;
		}
		int count = listArray.size();
		if (count == 0) {
			return pb_score;
		}
		int[] d_score = new int[count];
		for (int i = 0; i < count; i++) {
			ArrayList<MyGpsInfo> list = listArray.get(i);
			// Starting at 0 keeps only negative values, so this ends as the strongest braking in
			// the group.
			float max_deceleration = 0;
			for (int j = 0; j < list.size(); j++) {
				float temp = list.get(j).acceleration;
				if (max_deceleration > temp) {
					max_deceleration = temp;
				}
			}
			d_score[i] = countBScore(max_deceleration);
		}
		double d_score_sum = 100;
		for (int i = 0; i < d_score.length; i++) {
			d_score_sum *= (d_score[i] / 100d);
		}
		pb_score = Math.floor(d_score_sum);

		return pb_score;
	}

	public double countPC(ArrayList<ArrayList<MyGpsInfo>> listArray) {
		double pc_score = 100;
		if (listArray == null) {
			return pc_score;
		}
		int count = listArray.size();
		if (listArray.size() == 0) {
			return pc_score;
		}
		int[] c_score = new int[count];
		for (int i = 0; i < count; i++) {
			ArrayList<MyGpsInfo> list = listArray.get(i);
			// Starts at 100, so turn_score values above 100 are ignored and an empty group scores
			// 100.
			int min_turn_score = 100;
			for (int j = 0; j < list.size(); j++) {
				int temp = list.get(j).turn_score;
				if (min_turn_score >= temp) {
					min_turn_score = temp;
				}
			}
			c_score[i] = min_turn_score;
		}
		double c_score_sum = 100;
		for (int i = 0; i < c_score.length; i++) {
			c_score_sum *= (c_score[i] / 100d);
		}
		pc_score = Math.floor(c_score_sum);

		return pc_score;
	}

	/**
	 * 返回常数100
	 * @return
	 */
	public double countPE() {
		double pe_score = 100;

		return pe_score;
	}

	public double countPP(double a, double b, double c) {
		// The weights sum to 1.0; for example, 80, 90 and 70 give 24 + 27 + 28 = 79.
		double pp = Math.floor(0.3 * a + 0.3 * b + 0.4 * c);
		return pp;
	}

	public double countPS(double pp, double pa, double pb, double pc) {
		// pp carries twice the weight of each other score; pp 80 with pa, pb and pc all 90 gives
		// 54 + 32 = 86.
		double ps = Math.floor(0.2 * pb + 0.2 * pa + 0.4 * pp + 0.2 * pc);
		return ps;
	}

	public double countPV(ArrayList<ArrayList<MyGpsInfo>> listArray) {
		double pv_score = 100;
		if (listArray == null) {
			return pv_score;
		}
		int count = listArray.size();
		if (count == 0) {
			return pv_score;
		}
		int[] vScore2 = new int[count];
		for (int i = 0; i < count; i++) {
			ArrayList<MyGpsInfo> list = listArray.get(i);
			// limit_speed ends as the highest limit seen in the group, and speed as the sum of the
			// sample speeds.
			float limit_speed = 0;
			float average_speed = 0;
			float speed = 0;
			int vScore = 100;
			for (int j = 0; j < list.size(); j++) {
				if (limit_speed < list.get(j).limit_speed) {
					limit_speed = list.get(j).limit_speed;
				}
				speed += list.get(j).speed;
			}
			// An empty group yields NaN here, which fails the comparison and keeps 100; a group at
			// or under its peak limit also keeps 100.
			average_speed = speed / list.size();
			if (average_speed > limit_speed) {
				vScore = countPVScore(limit_speed, average_speed);
			}
			vScore2[i] = vScore;
		}
		double v_score_sum = 100;
		for (int i = 0; i < vScore2.length; i++) {
			Tool.LOG_I(TAG2, "pvSum[j]=" + vScore2[i]);
			v_score_sum *= (vScore2[i] / 100d);
		}
		pv_score = Math.floor(v_score_sum);

		return pv_score;
	}

	public long countTotalDistance(double distance) {
		// Rounds to the nearest hundred first, then integer-divides by ten, which is distance/1000
		// with the hundreds digit rounded: 12960 gives 130 then 13, while 12940 gives 129 then 12.
		long tDistance = Math.round(distance / 100);
		return tDistance / 10;
	}

	public double countTotalScore(double ps, double pp) {
		// Example: ps 86 and pp 79 give 51.6 + 31.6 = 83.2, floored to 83.
		double total_score = Math.floor(0.6 * ps + 0.4 * pp);
		return total_score;
	}

	/**
	 * Nothing is deducted unless current_speed exceeds max_speed. Past that point, the over-limit
	 * ratio is graded in the pcConfig row chosen by max_speed in km/h. Example: max 10 and current
	 * 13 give 36 km/h and a ratio of 0.3, so the score is pcConfig[1][2], which is 70.
	 */
	public int countTurn(float max_speed, float current_speed) {
		float max_speed_kilometer = max_speed * 3.6f;
		int c_score = 100;
		if (current_speed > max_speed) {
			float ratio = countRatio(max_speed, current_speed); // 车速超出限速的比例
			if (max_speed_kilometer > 0 && max_speed_kilometer <= 20) { // 转弯限速在20公里以内
				if (ratio > 0 && ratio <= 0.1) {
					c_score = pcConfig[0][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					c_score = pcConfig[0][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					c_score = pcConfig[0][2];
				} else if (ratio > 0.5 && ratio <= 0.7) {
					c_score = pcConfig[0][3];
				} else {
					c_score = pcConfig[0][4];
				}
			} else if (max_speed_kilometer > 20 && max_speed_kilometer <= 40) {// 转弯限速在20公里至40公里之间
				if (ratio > 0 && ratio <= 0.1) {
					c_score = pcConfig[1][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					c_score = pcConfig[1][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					c_score = pcConfig[1][2];
				} else if (ratio > 0.5 && ratio <= 0.7) {
					c_score = pcConfig[1][3];
				} else {
					c_score = pcConfig[1][4];
				}
			} else if (max_speed_kilometer > 40 && max_speed_kilometer <= 60) { // 转弯限速在40公里至60公里之间
				if (ratio > 0 && ratio <= 0.1) {
					c_score = pcConfig[2][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					c_score = pcConfig[2][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					c_score = pcConfig[2][2];
				} else {
					c_score = pcConfig[2][3];
				}
			} else { // 其余转弯限速
				if (ratio > 0 && ratio <= 0.1) {
					c_score = pcConfig[3][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					c_score = pcConfig[3][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					c_score = pcConfig[3][2];
				} else {
					c_score = pcConfig[3][3];
				}
			}
		}
		return c_score;
	}
}
