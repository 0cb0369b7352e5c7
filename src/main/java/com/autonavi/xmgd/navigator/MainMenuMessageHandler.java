/*
 * Turns MainMenu's background results into toasts. what 1 removes dialog 1005 and picks a
 * send-result text by arg1. what 2 with arg1 7 or 8 removes the same dialog, stores arg2 in
 * menu.loadState and chooses a toast from it.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainMenuMessageHandler extends Handler {
	private MainMenu menu;
	MainMenuMessageHandler(MainMenu menu)
	{
		this.menu = menu;
	}
	@Override
	public void handleMessage(Message msg) {
		String errorMsg;
		switch (msg.what) {
		case 1:// 短信分享位置或执行短信发送的结果
			menu.removeDialog(1005);
			int msgType = msg.arg1;
			// errorMsg is appended to each toast in this branch, so a null obj shows as the text
			// null.
			errorMsg = (String) msg.obj;
			// arg1 values other than 3, 4 and 5 show no toast, but dialog 1005 has already been
			// removed.
			switch (msgType) {
			case 3:
				Toast.makeText(menu.hostContext, menu.getString(R.string.send_message_failed) + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(menu.hostContext, menu.getString(R.string.send_message_success) + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(menu.hostContext, menu.getString(R.string.send_message_complete) + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case 2:
			// Other arg1 values under what 2 do nothing, not even removing dialog 1005.
			switch(msg.arg1)
			{
				case 7:
					menu.removeDialog(1005);
					menu.loadState = msg.arg2;
					// Codes 0 and 1029 both refresh the login state with their own toast. Any
					// other code shows load_fail followed by the code in brackets, so 42 gives the
					// load_fail text plus " [42]".
					if( menu.loadState == 0 )
					{
						Toast.makeText(menu.hostContext,menu.getString(R.string.load_succes),Toast.LENGTH_SHORT).show();
						menu.refreshLoginState();
					}
					else if( menu.loadState == 1029 )
					{
						Toast.makeText(menu.hostContext,R.string.name_exists,Toast.LENGTH_SHORT).show();
						menu.refreshLoginState();
					}
					else
					{
						Toast.makeText(menu.hostContext,menu.getString(R.string.load_fail) + " [" + menu.loadState + "]",Toast.LENGTH_SHORT).show();
					}
					break;
				case 8:
				{
					menu.removeDialog(1005);
					menu.loadState = msg.arg2;
					// This branch never refreshes login state. 9001 and 9002 get their own texts,
					// and every other code falls back to the generic server error text.
					if( menu.loadState == 9001 )
					{
						Toast.makeText(menu.hostContext,"服务器解析失败!",Toast.LENGTH_SHORT).show();
					}
					else if( menu.loadState == 9002)
					{
						Toast.makeText(menu.hostContext,"服务器IO异常!",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(menu.hostContext,"服务器连接错误!",Toast.LENGTH_SHORT).show();
					}
					
				}
					break;
			}
			
			break;
		
		default:
			break;
		}

	}
}
