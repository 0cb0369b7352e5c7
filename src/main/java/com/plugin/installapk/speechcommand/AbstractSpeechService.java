package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * What every speech service shares: its settings, the listener of the running session, and the
 * matching of a recognised text against the command list.
 */
public abstract class AbstractSpeechService implements ISpeechService {
	protected Bundle settingBundle = new Bundle();
	protected ISpeechRecognitionListener mListener;
	/** Command ids to match in the running session; null when no command is matched. */
	protected int[] mCmdIdList;
	private Map<Integer, List<String>> mCmdList;

	/** Set by getCmdId: the matched command id (-1 for none) and the text after its phrase. */
	protected int cmdId;
	protected String cmdParam;

	/** Starts one session in the dialog or in the background. */
	protected abstract boolean startSpeech(Context context, boolean isDialog);

	@Override
	public boolean startSpeech(Context context, ISpeechRecognitionListener listener, boolean isDialog, int[] cmdIds) {
		mListener = listener;
		mCmdIdList = cmdIds;
		return startSpeech(context, isDialog);
	}

	public void setPreference(Bundle pref) {
		settingBundle.putAll(pref);
	}

	@Override
	public void setCommandList(Map<Integer, List<String>> cmdList) {
		mCmdList = cmdList;
	}

	/**
	 * Finds the command whose phrase starts the text, the longest phrase winning, among the ids
	 * of mCmdIdList: cmdId is its id and cmdParam the rest of the text ("导航到天安门" gives 5 and
	 * "天安门"). Without a match cmdId is -1 and cmdParam the whole text.
	 */
	protected void getCmdId(String result) {
		cmdId = -1;
		cmdParam = result;
		if (result == null || mCmdIdList == null || mCmdList == null) {
			return;
		}
		int matched = 0;
		for (int id : mCmdIdList) {
			List<String> phrases = mCmdList.get(id);
			if (phrases == null) {
				continue;
			}
			for (String phrase : phrases) {
				if (phrase.length() > matched && result.startsWith(phrase)) {
					matched = phrase.length();
					cmdId = id;
					cmdParam = result.substring(matched);
				}
			}
		}
	}
}
