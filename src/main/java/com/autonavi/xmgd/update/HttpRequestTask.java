/*
 * Performs one HTTP request as a Runnable and reports the outcome to the owning service's main
 * handler as Messages whose arg1 is the task id and arg2 the callback id. The constructor chosen
 * fixes the mode: the first gives a GET, the other two a POST, and the last also adds caller
 * headers. Both paths read the response in chunks, post a progress message with the running byte
 * total after each chunk, and end with a completion, interruption or error message. The service's
 * proxy setup runs before each connection is opened.
 */
package com.autonavi.xmgd.update;

import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.ByteArrayBuffer;

// Handler message codes: 1 ok, 2 progress, 3 error, 4 timeout, 5 bad url,
// 6 protocol error, 7 io error, 8 interrupted.
class HttpRequestTask implements java.lang.Runnable
{
	/**
	 * Read size for GET and initial capacity of both accumulation buffers; POST reads use a
	 * separate 2048-byte array, and the buffer grows as needed.
	 */
	private static final int BUFFER_SIZE = 1024;

	private final String url;
	/**
	 * 1 is GET, 2 is POST, 3 is POST with extra headers; run() sends every mode other than 1 to
	 * doPost.
	 */
	private final int mode;
	private final int taskId;
	private final int callbackId;
	/**
	 * For example, timeoutSeconds 30 gives 30000; zero or less leaves the connection's default
	 * timeouts in place.
	 */
	private final int timeoutMillis;  // read and connect timeout in milliseconds.

	private HttpService service;
	/**
	 * POST needs this non-null: a null body fails at body.length and the final catch reports it as
	 * code 3.
	 */
	private byte[] body;
	/**
	 * Raw map; each key and value is turned into a string with toString and set as a request
	 * property.
	 */
	private HashMap headers;
	
	/**
	 * GET constructor: body stays null and headers stay unset.
	 */
	HttpRequestTask(HttpService svc, final String url, int taskID, int callbackID, int timeoutSeconds)
	{
		service = svc;
		body = null;
		this.url = url;
		this.taskId = taskID;
		this.mode = 1;
		this.callbackId = callbackID;
		this.timeoutMillis = timeoutSeconds * 1000;
	}
	
	HttpRequestTask(HttpService svc, final String url,  byte[] body, int taskID, int callbackID, int timeoutSeconds)
	{
		service = svc;
		this.body = null;
		this.url = url;
		this.taskId = taskID;
		this.mode = 2;
		this.body = body;		
		this.callbackId = callbackID;
		this.timeoutMillis = timeoutSeconds
				* 1000;
	}

	HttpRequestTask(HttpService svc, final String url,  byte[] body, int taskID, int callbackID, int timeoutSeconds, HashMap headers)
	{
		service = svc;
		this.body = null;
		this.url = url;
		this.taskId = taskID;
		this.mode = 3;
		this.body = body;		
		this.callbackId = callbackID;
		this.timeoutMillis = timeoutSeconds * 1000;
		this.headers = headers;
	}
	
	/**
	 * Sends code 2 for each chunk, then exactly one of 1, 8 or an error code.
	 */
	private void doGet()
	{
		HttpURLConnection conn = null;
		boolean interrupted = false;
		try
		{	
			//设置代理
			service.getProxy();
			
			URL urlobj = new URL(url);
			conn = (HttpURLConnection)urlobj.openConnection();
			conn.setDoInput(true);
			
			if(timeoutMillis > 0)
			{
				conn.setReadTimeout(timeoutMillis);
				conn.setConnectTimeout(timeoutMillis);
			}
			
			conn.connect(); 
			// The status value is discarded; for error statuses the following getInputStream
			// throws an IOException, reported as code 7.
			conn.getResponseCode();

			InputStream istream = conn.getInputStream();
			BufferedInputStream bufferedIStream = new BufferedInputStream(istream);
			ByteArrayBuffer dstbuf = new ByteArrayBuffer(BUFFER_SIZE);
			byte[] tmpbuf = new byte[BUFFER_SIZE];				
			int datalen = 0;
			

			int readedLen = 0;
			try {
				// Interruption is checked only after a chunk has arrived, and Thread.interrupted
				// clears the flag, so the chunk just read is dropped and the thread no longer
				// appears interrupted.
				while((readedLen=bufferedIStream.read(tmpbuf)) > 0)
				{
					if(Thread.interrupted()) 
					{
						if(Tool.LOG)	Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
						interrupted = true;
						break;
					}

					datalen += readedLen;	
					dstbuf.append(tmpbuf, 0, readedLen);
					
					// report total data read so far.
					Message msg = service.mainHandler.obtainMessage(2, this.taskId, this.callbackId, Integer.valueOf(datalen));
					// For example, chunks of 1024, 1024 and 300 bytes give progress values 1024,
					// 2048 and 2348.
					service.mainHandler.sendMessage(msg);			
				}
			}
			catch(Exception e)
			{
                // The loop ends here and the method returns, so no code 1 or 8 follows this code 3.
                Message msg = service.mainHandler.obtainMessage(3, this.taskId, this.callbackId, e);
                service.mainHandler.sendMessage(msg);
                return;
			}

			bufferedIStream.close();

			// buffer() may return an array longer than the data, so datalen marks how many leading
			// bytes are valid.
			HttpResponse resp = new HttpResponse(service, dstbuf.buffer(), datalen);
			if(interrupted == false && resp!=null)
			{	
				Message msg = service.mainHandler.obtainMessage(1, this.taskId, this.callbackId, resp);
				service.mainHandler.sendMessage(msg);
			}
			else
			{
				// An interrupted read still delivers the partial data read before the break.
				Message msg = service.mainHandler.obtainMessage(8, this.taskId, this.callbackId, resp);
				service.mainHandler.sendMessage(msg);
			}
		}
		
		catch(java.net.SocketTimeoutException ex) // Should before IOException
		{
			ex.printStackTrace();
			Message msg = service.mainHandler.obtainMessage(4, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		catch(java.net.MalformedURLException ex)
		{
			// MalformedURLException and ProtocolException are IOException subclasses, so these
			// catches must stay above the IOException one.
			Message msg = service.mainHandler.obtainMessage(5, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		
		catch(java.net.ProtocolException ex)
		{
			Message msg = service.mainHandler.obtainMessage(6, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		catch(java.io.IOException ex)
		{
			Message msg = service.mainHandler.obtainMessage(7, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		catch(Exception ex)
		{
			// Catches runtime failures such as a NullPointerException and reports them as code 3.
			Message msg = service.mainHandler.obtainMessage(3, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		finally
		{
			// Runs on every path, including the early return after a read error.
			if(conn != null)
			{
				conn.disconnect();
			}
		}		
	}
	
	private void doPost()
	{
		HttpURLConnection conn = null;
		OutputStream os = null;
		BufferedOutputStream bos = null;
		boolean interrupted = false;
		try
		{
			//设置代理
			service.getProxy();
			
			URL urlobj = new URL(url);
			conn = (HttpURLConnection)urlobj.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);		
			conn.setRequestMethod("POST");
			// Set before the caller headers, so a header map entry with the same name replaces
			// this value.
			conn.setRequestProperty("Content-Length", Integer.toString(body.length));
			if(headers != null)
			{
				for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet())
				{
					String key = entry.getKey().toString();
					 
					String val = entry.getValue().toString();
					conn.setRequestProperty(key, val);
				}
				
			}
			if(timeoutMillis > 0)
			{
				conn.setReadTimeout(timeoutMillis);	
				conn.setConnectTimeout(timeoutMillis);
			}

			// getOutputStream opens the connection itself, so the following connect() call has no
			// further effect.
			os = conn.getOutputStream();
			bos = new BufferedOutputStream(os);
			conn.connect();
			bos.write(body);
			// The flush pushes the buffered body to the connection before getResponseCode waits
			// for the reply.
			bos.flush();
			
			conn.getResponseCode();
			
			BufferedInputStream bis1 = new BufferedInputStream(conn.getInputStream());
			ByteArrayBuffer dstbuf1 = new ByteArrayBuffer(BUFFER_SIZE);
			int readedLen = 0;
			int datalen = 0;
            byte[] buffer = new byte[ (int) 2048];
            try
            { 
            	// Same interruption rule as the GET loop: the flag is cleared and the chunk just
            	// read is not kept.
            	while((readedLen=bis1.read(buffer)) > 0)
            	{
            		if(!Thread.interrupted()) 
            		{
            			datalen += readedLen;				
                		dstbuf1.append(buffer, 0, readedLen);
                		Message msg = service.mainHandler.obtainMessage(2, taskId, callbackId, Integer.valueOf(datalen));
                		service.mainHandler.sendMessage(msg);
            		} 
            		else
            		{
        				if(Tool.LOG)	Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
        				interrupted = true;
        				break;
            		}			
            	}
            }
            catch(Exception e)
            {
            	if(Tool.LOG)	Tool.LOG_I("autonavi70_hmi", "[HTTPService] " + e.toString());
            	
            	Message msg = service.mainHandler.obtainMessage(3, this.taskId, this.callbackId, e);
                service.mainHandler.sendMessage(msg);
                // The finally block still closes the streams and disconnects after this return.
                return;
			}

            bis1.close();
            // Decodes as UTF-8 first; Tool.isGBK on the result decides whether to decode the same
            // bytes again as GBK.
            String resStr = new String(dstbuf1.buffer(), 0, dstbuf1.length(), "UTF-8");
            // An empty decoded string gives an empty response, as the handler reads the response
            // of code 1 and 8.
            HttpResponse resp = new HttpResponse(service, new byte[0], 0);
            
            if(resStr.length()>0){ 
            	if(Tool.isGBK(resStr)){ 
            		resStr = new String(dstbuf1.buffer(), 0, dstbuf1.length(), "GBK"); 
            	} 
            	if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[HTTPService] responseStr = " + resStr);
                // Receivers always get GBK-encoded bytes, whichever charset was used to decode.
                // The length passed is that of the GBK bytes.
                byte[] gbkBytes = resStr.getBytes("GBK");
                resp = new  HttpResponse(service,gbkBytes, gbkBytes.length);
              }
          	// An interrupted read sends code 8 with the re-encoded partial data, or the empty
          	// response if nothing decoded.
          	if(interrupted == false)
			{	
				Message msg = service.mainHandler.obtainMessage(1, this.taskId, this.callbackId, resp);
				service.mainHandler.sendMessage(msg);
			}
			else
			{
				Message msg = service.mainHandler.obtainMessage(8, this.taskId, this.callbackId, resp);
				service.mainHandler.sendMessage(msg);
			}
		}
		catch(java.net.SocketTimeoutException ex)
		{
			Message msg = service.mainHandler.obtainMessage(4, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		catch(java.net.MalformedURLException ex)
		{
			Message msg = service.mainHandler.obtainMessage(5, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		
		catch(java.net.ProtocolException ex)
		{
			Message msg = service.mainHandler.obtainMessage(6, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		catch(java.io.IOException ex)
		{
			Message msg = service.mainHandler.obtainMessage(7, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		
		catch(Exception ex)
		{	
			Message msg = service.mainHandler.obtainMessage(3, this.taskId, this.callbackId, ex);
			service.mainHandler.sendMessage(msg);
		}
		finally
		{
			// Close failures are only printed, so they never change the message already sent.
			if(os != null)
			{
				try
				{
					os.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if(bos != null)
			{
				try
				{
					bos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if(conn != null)
			{
				conn.disconnect();
			}
		}		
		
	}


	/**
	 * Mode 1 runs the GET path; modes 2 and 3 both run the POST path, which uses headers only when
	 * they are set.
	 */
	@Override
	public void run()
	{
		switch(this.mode)
		{
		case 1:
			doGet();
			break;
		default:
			doPost();
			break;
		}		
	}
}
