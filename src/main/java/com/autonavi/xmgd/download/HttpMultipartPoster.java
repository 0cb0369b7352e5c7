/*
 * Sends a multipart/form-data POST and returns the response, and separately unzips an archive into
 * a directory. Callers queue string and file parameters, then call send2. It sets the url field,
 * opens the connection field with 10 second connect and read timeouts, and writes string parts,
 * file parts and the closing boundary through the output field. It then reads the whole response
 * into a PostResult. The boundary is one random UUID per instance, used in both the Content-Type
 * header and the body. Result codes are 1 success, 2 protocol error, 3 bad URL, 4 other I/O error,
 * 5 any other exception and 6 timeout.
 */
package com.autonavi.xmgd.download;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class HttpMultipartPoster
{
	// 结果输出类
	private DataOutputStream output;
	
	// 请求对象
	private HttpURLConnection connection;
	
	// 请求地址
	private URL url;
	
	// 附件分界线
	private String boundary = UUID.randomUUID().toString();
	
	// 字符串请求参数
	private Map<String, String> stringParams = new HashMap<String, String>();
	
	// 文件请求参数
	private ArrayList<FileParam> fileParams = new ArrayList<FileParam>();
	
	/**
	 * 启动连接
	 * @throws IOException 打开联接失败异常
	 */
	private void openConnection() throws IOException
	{
		// 打开联接
		connection = (HttpURLConnection)url.openConnection();
		
		// 允许输出流
		connection.setDoOutput(true);

		// 不允许使用缓存
		connection.setUseCaches(false);
		
		// 连接超时，毫秒
		connection.setConnectTimeout(10000);
		
		// 读超时，毫秒
		connection.setReadTimeout(10000);

		// 请求方式为POST
		connection.setRequestMethod("POST");
		
		// 设置请求HTTP协议的消息头
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
	}
	
	/*
	 * UnZip a file
	 * @param zipFile, the zip file
	 * @param oDstPath, the target dir path. 
	 * @param downloadedDataFilePath, path whose file name (without extension) names the output file
	 */
	
	public static void unzipFile(File zipFile, String oDstPath, String downloadedDataFilePath) throws IOException {
		// Streams live outside the try so the finally block can close whatever is still open if
		// opening the zip, reading or writing fails; the exception still propagates to the caller.
		InputStream is = null;
		OutputStream os = null;
		ZipFile zf = null;
		try {
			if (Tool.LOG)
				Tool.LOG_D("autonavi.chz", "[upZipFile]");
			
			// oDstPath is joined to the file name below with no separator, so it needs a trailing
			// one, e.g. "/data/out/".
			File oDstFile = new File(oDstPath);
			if ( !oDstFile.exists() ) {
				oDstFile.mkdirs();
			}
			else {
				// An existing destination is first passed to Tool.deleteFile, then created again
				// with mkdirs.
				Tool.deleteFile(oDstFile); // remove old files
				oDstFile.mkdirs();
			}
			
			zf = new ZipFile(zipFile);
			@SuppressWarnings("unchecked")
			Enumeration<ZipEntry> entries = zf.getEntries();
			while( entries.hasMoreElements() ) {
				ZipEntry entry = entries.nextElement();
				
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				long time=System.currentTimeMillis();
				@SuppressWarnings("unused")
				String nd=df.format(new Date(time));
				String xmNewPath = downloadedDataFilePath;
				// Keeps only the part after the last '/', e.g. "/sdcard/dl/abc.zip" becomes
				// "abc.zip".
				xmNewPath = xmNewPath.substring(xmNewPath.lastIndexOf("/") + 1, xmNewPath.length());
				// Drops the extension, so "abc.zip" becomes "abc"; a file name with no '.' gives
				// lastIndexOf -1 and substring throws StringIndexOutOfBoundsException.
				xmNewPath = xmNewPath.substring(0, xmNewPath.lastIndexOf("."));
				if (Tool.LOG) {
					Tool.LOG_D("autonavi.chz", "packageName = " + xmNewPath);
				}
				
				StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/");
				// With oDstPath "/data/out/" and the example above, the target is
				// "/data/out/abc.ai".
				String strPath = oDstPath + xmNewPath + ".ai";
				if (Tool.LOG) {
					Tool.LOG_D("autonavi.chz", "解压的路径名 = " + strPath);
				}
				
				File entryFile = new File(strPath);
				if ( entry.isDirectory() )
					entryFile.mkdirs();
				else {
					// File Exist?
					if ( !entryFile.exists() ) {
						File destDir = entryFile.getParentFile();

						// 父目录不存在时先创建
						if (!destDir.exists()) {
							destDir.mkdirs();
						}
						entryFile.createNewFile();
					}
					is = zf.getInputStream(entry);
					os = new FileOutputStream(entryFile);
					// A 1 MB buffer; the loop stops when read returns -1 at end of stream, and
					// also on 0.
					byte[] buffer = new byte[1024 * 1024];
					while ( true ) {
						int nNumber = is.read(buffer);
						if (nNumber <= 0)
							break;
						os.write(buffer, 0, nNumber);
					}
					// Closing and nulling each stream after its entry frees it before the next
					// entry opens new ones, and keeps the finally block from closing it twice.
					if (is != null) {
						is.close();
						is = null;
					}
					os.close();
					os = null;
				}

			}
		}
		finally
		{
			// Close failures are ignored so one failed close does not skip the others or replace
			// the exception already propagating.
			if ( is != null )
			{
				try
				{
					is.close();
				}
				catch (Exception ecp1)
				{
				}
			}
			if ( os != null )
			{
				try
				{
					os.close();
				}
				catch (Exception ecp2)
				{
				}
			}
			if ( zf != null )
			{
				try
				{
					zf.close();
				}
				catch (Exception ecp3)
				{
				}
			}
		}
    }	
	
	/**
	 * 读文件内容，返回字节数组
	 * @param file 指定的文件
	 * @return 文件内容的字节数组
	 * @throws IOException 文件读异常
	 */
	private byte[] readFileBytes(File file) throws IOException
	{
		// 文件输入流
		FileInputStream input = new FileInputStream(file);
		
		// 内存缓存流
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		// 读缓存
		byte[] buff = new byte[1024];
		
		// 接收长度
		int len = 0;
		
		// 读段写入到缓存输出流
		while ((len = input.read(buff)) != -1)
		{
			// Only len bytes are copied because the last read may fill just part of the buffer;
			// the whole file ends up held in memory.
			output.write(buff, 0, len);
		}
		
		// 关闭文件输出流
		input.close();
		
		// 获取字节数组
		return output.toByteArray();
	}
	
	/**
	 * 请求写入字符串参数
	 * @throws IOException 文件写入异常
	 */
	private void writeStringParams() throws IOException
	{
		// 遍历所有字符串参数
		for (String key : stringParams.keySet())
		{
			// 参数
			String value = stringParams.get(key);
			// Keys and values are logged only when Tool.LOG is set.
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] writeStringParams name=" + key + " value=" + value);
			}
			
			// 参数值空判断
			if (value==null) value = "";
			
			// 分界线
			output.writeBytes("--"+boundary+"\r\n");
			
			// 参数名
			output.writeBytes("Content-Disposition: form-data; name=\""+key+"\"\r\n");
			// The empty line separates the part headers from the part body, as multipart requires.
			output.writeBytes("\r\n");
			
			// 参数值
			output.write(value.getBytes("utf-8"));
			
			// Each part ends with CRLF before the next boundary; e.g. key "a", value "b" and
			// boundary B yield "--B", the disposition line, an empty line and "b", each ending in
			// CRLF.
			output.writeBytes("\r\n");
		}
	}
	
	/**
	 * 请求写入文件参数
	 * @throws IOException 文件写入异常
	 */
	private void writeFileParams() throws IOException
	{
		File value;
		String name, contentType;
		
		// 遍历所有文件参数
		for(FileParam fileParam : fileParams)
		{
			// 参数名称
			name=fileParam.getName();
			
			// 参数文件
			value = fileParam.getFile();
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] writeFileParams name=" + name + " value=" + value);
			}
			
			// A null file ends the loop, so that param and any later file params are not written.
			if (value==null) break;
			
			// 文件类型
			contentType = fileParam.getContentType();
			
			// 分界符
			output.writeBytes("--"+boundary+"\r\n");
			
			// 文件属性
			output.writeBytes("Content-Disposition: form-data; name=\""+name+"\"; filename=\""+value.getName()+"\"\r\n");
			
			// 文件类型
			output.writeBytes("Content-Type: "+contentType+"\r\n");
			// Empty line between the part headers and the raw file bytes.
			output.writeBytes("\r\n");
			
			// 文件内容
			output.write(readFileBytes(value));
			
			// CRLF after the file content, before the next boundary or the closing one.
			output.writeBytes("\r\n");
		}
	}
	
	/**
	 * 写入结束分界符
	 * @throws IOException 文件写入异常
	 */
	private void writeEndBoundary() throws IOException
	{
		// 分界符
		output.writeBytes("--"+boundary+"--\r\n");
		// The closing delimiter is the boundary followed by "--"; the string and file parts must
		// be written before it.
		output.writeBytes("\r\n");
	}
	
	/**
	 * 请求地址
	 * @param urlS 请求地址
	 * @throws MalformedURLException URL格式异常
	 */
	public void setUrl2(String urlS) throws MalformedURLException
	{
		// 设置url
		url = new URL(urlS);
		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] setUrl() url:"+urlS);
		}
	}
	
	/**
	 * 添加文件请求参数
	 * @param name 参数名
	 * @param file 参数文件
	 * @param contentType 文件类型
	 */
	public void addFileParam(String name, File file, String contentType) {
	    // Each call appends, so several file parts may share a name; they are written in insertion
	    // order.
	    fileParams.add(new FileParam(this, name, file, contentType));
	}
	
	/**
	 * 添加字符串请求参数
	 * @param name 参数名
	 * @param value 参数值
	 */
    public void addStringParam(String name, String value) {
        // A HashMap keeps one value per name, so a repeated name replaces the earlier value, and
        // parts are written in the map's iteration order, not insertion order.
        stringParams.put(name, value);
    }
	
	/**
	 * 发送请求
	 * @param urls 请求地址
	 * @return 请求结果对象
	 */
	public PostResult send2(String urls)
    {
		// 输入流
		InputStream input=null;
		
		// 结果对象
		PostResult result = new PostResult(this);
		
		// 内存输出流
		ByteArrayOutputStream output=null;
		
        // The order is required: setUrl2 sets url for openConnection, which creates connection
        // before its output stream is taken, and getInputStream then completes the request. The
        // local output shadows the field; this.output is the request body stream. Params stay
        // queued, so a second send2 on the same instance sends them again.
        try
        {
        	// 设置请求地址
            setUrl2(urls);
            
            // 打开连接
            openConnection();
            
            // 连接
            connection.connect();
            
            // 输出流
            this.output = new DataOutputStream(connection.getOutputStream());
            
            // 写入字符串参数
            writeStringParams();
            
            // 写入文件参数
            writeFileParams();
            
            // 写入结束分界符
            writeEndBoundary();
            
            // 输入流
            input = connection.getInputStream();
            
            // 内存输出流
            output = new ByteArrayOutputStream();
            // The response is read one byte at a time into memory; -1 marks its end.
            int len = 0;
            
            // 读输入流，写入内存输出流
            while ((len = input.read()) != -1)
            {
                output.write(len);
            }
            
            // 刷新内存输出流
            output.flush();
            if (Tool.LOG)
    		{
    			Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() request finish:"+Tool.getString(output.toByteArray()));
    		}
            // 写入结果对象
            result.setData(output.toByteArray());
            // Code 1 is set only after the full response has been stored.
            result.setResultCode(1);
        }
        catch (SocketTimeoutException e)
        {
        	// 超时异常
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() SocketTimeoutException:"+e.getMessage());
			}
			// SocketTimeoutException, MalformedURLException and ProtocolException all extend
			// IOException, so their catches must come before the IOException catch to keep their
			// own codes.
			result.setResultCode(6);
			e.printStackTrace();
		}
        catch (MalformedURLException e)
        {
        	// 地址格式异常
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() MalformedURLException:"+e.getMessage());
			}
			result.setResultCode(3);
			e.printStackTrace();
		}
        catch (ProtocolException e)
        {
        	// 协议错误异常
        	if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() ProtocolException:"+e.getMessage());
			}
			result.setResultCode(2);
			e.printStackTrace();
		}
        catch (IOException e)
        {
			// 输入输出异常
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() IOException:"+e.getMessage());
			}
			// Also reached when the server answers with an error status, since
			// HttpURLConnection.getInputStream throws IOException in that case.
			result.setResultCode(4);
			e.printStackTrace();
		}
        catch (Exception e) 
        {
        	// 其他异常
        	if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[AosPostUtil] send() Exception:"+e.getMessage());
			}
			// Code 5 covers anything not caught above, such as runtime exceptions.
			result.setResultCode(5);
			e.printStackTrace();
        }
        finally
        {
        	// 释放资源
            if (connection != null)
            {
            	// Runs on success and on every caught failure, releasing the connection before the
            	// streams are closed.
            	connection.disconnect();
            }
            // This is the DataOutputStream field for the request body, distinct from the local
            // response buffer closed below.
            if (this.output != null)
            {
            	try
				{
                	this.output.close();
				}
                catch (IOException e)
				{
					e.printStackTrace();
				}
            }
            if (input != null)
            {
            	try
				{
            		input.close();
				}
                catch (IOException e)
				{
					e.printStackTrace();
				}
            }
            if (output != null)
            {
            	try
				{
                	output.close();
				}
                catch (IOException e)
				{
					e.printStackTrace();
				}
            }
        }

        // 返回结果对象
        return result;

    }
}
