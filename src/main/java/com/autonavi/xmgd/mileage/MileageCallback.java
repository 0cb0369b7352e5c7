package com.autonavi.xmgd.mileage;

/**
 * <pre>
 *   里程回调，用于回调激活的结果。
 * </pre>
 */
public interface MileageCallback {
	/**
	 * <pre>
	 *   激活失败
	 * </pre>
	 * @param code  错误的代码
	 * @param error  错误的信息
	 */
	public void onError(String code, String error);

	/**
	 * <pre>
	 *   解析成功
	 * </pre>
	 * @param data  数据，{@link MileageData}
	 */
	public void onMileageData(MileageData data);
}
