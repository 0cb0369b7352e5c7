/*
 * Vertical layout that inflates the voice command box and lists the commands from a string array
 * resource, with each row showing the command text and a sound icon.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class VoiceHelpTip extends LinearLayout {

	Context mContext;
	private LayoutInflater mLayoutInflater;
	private VoiceCommandsAdapter mVoiceCommandsAdapter;

	public VoiceHelpTip(Context con) {
		super(con);
		this.mContext = con;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		mLayoutInflater.inflate(R.layout.msgbox_voice_commands, this);

		// Loaded before the adapter is created, because getCount and getView read this array.
		mVoiceCommands = getResources().getStringArray(
				R.array.voice_commands_array);
		ListView listView = (ListView) findViewById(R.id.listview_commands_voice);
		mVoiceCommandsAdapter = new VoiceCommandsAdapter();
		listView.setAdapter(mVoiceCommandsAdapter);
	}

	String[] mVoiceCommands;
	int mSpeakingIndex = -1;

	class VoiceCommandsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Checks for null so that a missing array gives an empty list.
			return mVoiceCommands != null ? mVoiceCommands.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mVoiceCommands[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is passed in; the text and icon are
				// set either way.
				convertView = View.inflate(mContext,
						R.layout.msgbox_voice_commands_list_item, null);
			}
			CheckedTextView txt = (CheckedTextView) convertView
					.findViewById(R.id.txt_voice_command_item);
			txt.setText(mVoiceCommands[position]);

			ImageView icon = (ImageView) convertView
					.findViewById(R.id.image_icon);
			if (position == mSpeakingIndex) {
				// the speaking item currently gets the same icon
			}
			// Every row gets this icon, whatever mSpeakingIndex holds.
			icon.setImageResource(R.drawable.sound);

			return convertView;
		}
	}

}
