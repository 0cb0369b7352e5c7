/*
 * Lists city search results. Each row shows a title followed by the item's count, formatted with
 * the searchresult_number string. The title is the English name when the system language read at
 * construction is English and that name is non-empty; otherwise it is the default name. Rows are
 * recycled through a ResultListHolder kept in the view tag.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.TrimmedTextView;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SearchResultItem> items;
	private Context context;
	private GLanguage language;

	public SearchResultListAdapter(Context context,
			ArrayList<SearchResultItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// The language is read once here, so a change in system language only shows up in a new
		// adapter.
		this.language = Tool.getSystemLanguage(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0, so callers must look items up by position
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ResultListHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.searchresult_cityinfo, null);

			holder = new ResultListHolder(this);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_name);

			holder.selectButton = (GDImageButton) convertView
					.findViewById(R.id.item_icon);
			// A focusable, enabled button inside a list row would take focus and clicks from the
			// row. Turning both off leaves taps to the list's item click listener.
			holder.selectButton.setFocusable(false);
			holder.selectButton.setEnabled(false);

			convertView.setTag(holder);
		} else {
			holder = (ResultListHolder) convertView.getTag();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SearchResultItem item = items.get(pos);

		String title;
		if (this.language != null && this.language == GLanguage.GLANGUAGE_ENGLISH
				&& item.englishName != null
				&& item.englishName.length() != 0) {
			title = item.englishName;
		} else {
			title = item.name;
		}
		// A null title becomes an empty string before it is ellipsized, so the row still shows the
		// count.
		builder.append(TrimmedTextView.ellipsizeText(title == null ? ""
				: title));
		builder.append(context.getString(R.string.searchresult_number,
				item.count));
		holder.titleView.setText(builder);
		return convertView;
	}

}
