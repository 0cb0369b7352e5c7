package com.autonavi.xmgd.download;

/**
 * HTTP请求结果类
 * 
 */
public class PostResult
{
	// 结果数据
	private byte[] data;
	
	// 请求结果
	private int resultCode;
	
	/**
	 * The poster is not stored. The code stays 0 and data stays null until set; send2 sets data
	 * only on success, with code 1.
	 */
	public PostResult(HttpMultipartPoster poster)
	{
	}
	
	/**
	 * 设置结果代码
	 * @param resultCode 结果代码
	 */
	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}
	
	/**
	 * 设置结果字节串
	 * @param data 结果字节串
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}
	
	/**
	 * 获取结果字节串
	 * @return 结果字节串
	 */
	public byte[] getData()
	{
		return data;
	}

	/**
	 * 获取结果代码
	 * @return 结果代码
	 */
	public int getResultCode()
	{
		return resultCode;
	}
	
}
