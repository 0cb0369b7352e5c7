/*
 * Persists search history in a named SharedPreferences file as "name:poiId" strings under the keys
 * content0, content1 and so on, where the highest index is the newest entry. addEntry reads every
 * entry, drops those with the same name (ignoring case), puts the new one first and rewrites all
 * keys. getEntries reads the entries back newest first. The callback passed to the constructor is
 * not kept.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHistoryStore {
	private SharedPreferences prefs;

	private String prefsName = "";

	public SearchHistoryStore(HistoryCallback callback, String prefsName) {
		this.prefsName = prefsName;
		prefs = Tool.getTool().getApplicationContext().getSharedPreferences(
				this.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * 读取历史记录，currentChoice 为 2 时返回完整条目，否则返回条目按 ':' 分隔后的对应字段
	 */
	public List<String> getEntries(int currentChoice) {
		// Assumes the file holds only contentN keys numbered 0 to size-1; any other key makes get
		// return null, and the split then throws.
		Map<String, ?> savePrefs = prefs.getAll();
		int num = savePrefs.size();
		String content;
		List<String> histroyData = new ArrayList<String>();
		String item = "";
		for (int i = num - 1; i >= 0; i--) {
			content = (String) savePrefs.get("content" + i);
			// Choice 0 yields the name and 1 the poiId; for example, "Park:12" gives "Park" or
			// "12", and choice 2 gives "Park:12". A name containing ':' splits into more parts, so
			// field 1 is then not the poiId.
			if (currentChoice != 2) {
				String[] names = content.split(":");
				content = names[currentChoice];
			}
			item = content;
			histroyData.add(item);
		}
		return histroyData;
	}

	/**
	 * Removes every entry, because the whole preferences file is cleared.
	 */
	public void clear() {
		SharedPreferences.Editor prefsEditior = prefs.edit();
		prefsEditior.clear();
		prefsEditior.commit();
	}

	/**
	 * add a history entry
	 * 
	 * @param name
	 * @param poiId
	 * @return always true
	 */
	public boolean addEntry(String name, int poiId) {
		SharedPreferences.Editor prefsEditior = prefs.edit();

		String content = name + ":" + poiId;

		List<String> keywords = getEntries(2);
		if (keywords != null && keywords.size() > 0) {

			// i is decremented after each removal so the element that shifts into slot i is
			// checked too.
			for (int i = 0; i < keywords.size(); i++) {
				String[] names = keywords.get(i).split(":");
				if (names[0]
						.equalsIgnoreCase(name)) {

					keywords.remove(i);
					i--;
				}
			}
		}

		// The new entry goes to the front, making it the newest.
		keywords.add(0, content);
		// Clearing before rewriting leaves no stale keys once duplicates are gone. Example:
		// content0="A:1" and content1="B:2" give [B:2, A:1]; addEntry("a", 3) drops A:1, giving
		// [a:3, B:2], and then writes content0="B:2" and content1="a:3".
		prefsEditior.clear();
		int num = 0;
		for (num = 0; num < keywords.size(); ++num) {
			prefsEditior.putString("content" + num, keywords
					.get(keywords.size() - 1 - num));
		}
		prefsEditior.commit();

		return true;
	}

}
