/*
 * Receives HTTP events for UpdateChecker and turns them into UpdateCallback calls, acting only on
 * request id 140106. A finished reply is parsed with UpdateXmlHandler. rspcode 0000 with update 1
 * gives onUpdate with the parsed bundle, and rspcode 0000 with any other update value gives
 * onTheLatest. Any other code, a parse exception, a timeout or a cancel gives onError. The
 * checker's callback is checked for null before each call.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class UpdateResponseListener  implements HttpListener
{
	private UpdateChecker checker;
	
	public UpdateResponseListener(UpdateChecker checker)
	{
		this.checker = checker;
	}
	@Override
	public void onHttpException(Exception e, int taskId, int requestId, String message)
	{
		if(Tool.LOG){
		  Tool.LOG_D("autonavi.chz", "[onHttpException] " + e);
		}
    	if (requestId == 140106) {
    		 if(checker.callback != null){
    	        	checker.callback.onError();
    	        }
		}
	}

	@Override
	public void onHttpRequestByteReceived(int received, int total, int requestId)
	{
		if(Tool.LOG){
			  Tool.LOG_D("autonavi.chz", "[onHttpRequestByteReceived] ");
			}
	}

	@Override
	public void onHttpRequestFinish(byte[] data, int length, int taskId, int requestId)
	{
		if(Tool.LOG){
			  Tool.LOG_D("autonavi.chz", "[onHttpRequestFinish] ");
			}
		
		if (requestId == 140106){
		    String repone = new String(data);
		    if(Tool.LOG){
			      Tool.LOG_D("autonavi.chz", "repone = " + repone + "    aBytes =" + length);
			}
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which UpdateXmlHandler matches
			// element names against.
			spf.setNamespaceAware(true);
			try {
				SAXParser saxParser = spf.newSAXParser();
				UpdateXmlHandler handler = new UpdateXmlHandler(checker);
				saxParser.parse(new ByteArrayInputStream(Tool.getString(data).getBytes()), handler);
				String resultCode = handler.resultCode;
				String updateFlag = handler.updateFlag;
				// A reply without rspcode leaves resultCode null, so this throws; the catch below
				// turns that into onError. A missing update element with code 0000 does the same
				// at the next check.
				if (resultCode.equals("0000")){
					
		           if(updateFlag.equals("1")){
		        	   if(checker.callback != null){
		        		   checker.callback.onUpdate(handler.bundle);
		        	   }
		           }else{
		        	   if(checker.callback != null){
		        		   checker.callback.onTheLatest();
		        	   }
		           }
				}else{
					if(checker.callback != null){
	        		   checker.callback.onError();
	        	   }
				}

			}catch (Exception e) {
				e.printStackTrace();
				if(checker.callback != null){
	        		   checker.callback.onError();
	        	   }
			}
		}

	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int length, int taskId, int requestId)
	{
		if(Tool.LOG){
			  Tool.LOG_D("autonavi.chz", "[onHttpTaskCanceled] ");
			}
		if (requestId == 140106) {
			if(checker.callback != null){
        		   checker.callback.onError();
        	   }
		}

	}

	@Override
	public void onHttpTimeOut(String message, int taskId, int requestId)
	{
		if(Tool.LOG){
			  Tool.LOG_D("autonavi.chz", "[onHttpTimeOut] ");
			}
		if (requestId == 140106) {
			if(checker.callback != null){
        		   checker.callback.onError();
        	   }
		}
	}
	
	

}
