/*
 * Receives the traffic engine's results and maps them onto the owning NewRttcInstance. A success
 * result is latched. When a manual request ends with no report, a failure or no data, the manual
 * flag is cleared and a fallback message is spoken through the owner's sendBroadcast.
 */
package com.plugin.installapk.newrttc_v2;

import com.autonavi.xmgd.utility.Tool;

public class InitCallBack 
{	
	final NewRttcInstance owner;
	public InitCallBack(NewRttcInstance owner)
	{
		this.owner = owner;
	}
	  public void onInitSucceed(boolean bSucceed)
	  {
		  // Once the flag is true it stays true, so a later false result cannot clear it.
		  if (!owner.mIsInitTBTSucceed) {
			  owner.mIsInitTBTSucceed = bSucceed;
		}
			
	  }
	  public void onNoReport(String content)
	  {
		  if(Tool.LOG)	Tool.LOG_D("autonavi.chz", "【onNoReport】 =" + owner.isManual);
		  if(owner.isManual)
		  {
			  if(Tool.LOG)	Tool.LOG_D("autonavi.chz", "【onNoReport】 =");
				  owner.isManual = false;
				  String mString = owner.getMarketWord();
				  owner.sendBroadcast(mString);
		  }
	  }
	  public void onRequestFail()
	  {
		  if(owner.isManual)
		  {
				 owner.isManual = false;

				 String mString = owner.getMarketWord();
				  
				 owner.sendBroadcast(mString);

		  }
	  }
	  public void onNotData()
	  {
		  if(owner.isManual)
		  {
			  owner.isManual = false;
			  String content = owner.mContext.getResources().getString(R.string.jams_user_response);
			  owner.sendBroadcast(content);
		  }
	  }

}
