/*
 * Shows the current user's driving records in a list, refetching them from DrivingRecordLogic on
 * every resume and handing them to an inner BaseAdapter that renders each row. Tapping a record
 * stores its file url in DrivingRecordLogic and switches to the detail screen, finishing this one.
 * Tapping the footer row below the last record asks to delete all records, and long-pressing a
 * record asks to delete that one. Both confirmations are built in onCreateDialog; after deleting
 * through DrivingRecordLogic they refetch and re-cache the list. A tip banner stays hidden once
 * closed, using the "driving_record_tip" preference.
 */
package com.autonavi.xmgd.drivingrecord;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class DrivingRecordActivity extends GDActivity {
	private static final String TAG2 = "devlog.DrivingRecordActivity";
	private GDTitle mTitle;
	ListView mListView;
	View mFooterView;
	private TextView footerText;
	private final int DIALOG_DELALL = 1;
	private static final int DELETE_DLG = 2;
	/**
	 * Index of the record chosen by the last long press; -1 means none, and deleteRecord ignores
	 * negative values.
	 */
	int select_id = -1;
	MyAdapter mAdapter;

	/**
	 * Latest records from DrivingRecordLogic, also passed to setCacheResults and given to the
	 * adapter by setList, so list positions index straight into it.
	 */
	ArrayList<DrivingResult> mResults;

	private TextView mTvTipText;
	private ImageButton mBtTipClose;
	LinearLayout mLytip;

	/**
	 * Set on the first back press so later back key events skip ActivityHistoryStack.goBack and
	 * fall through to the default handling.
	 */
	private boolean mIsAlreadyExit = false;


	/**
	 * Delete the selected record
	 * @param   position the position of the record that will be deleted
	 */
	final void deleteRecord(int position) {
		if (position >= 0 ) {
			// Both the record's file url and its operate value are passed along with
			// NaviApplication.userid.
			boolean result = DrivingRecordLogic.getInstance().deleteRecord(this,  mResults.get(position).getFileurl(),NaviApplication.userid,mResults.get(position).getOperate());
			if (result) {
				Toast.makeText(this, R.string.deleting_success, Toast.LENGTH_SHORT).show();
				// On success the whole list is refetched instead of removing one item, so rows
				// match what DrivingRecordLogic now returns.
				updateList();
			} else {
				Toast.makeText(this, R.string.deleting_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Every lookup uses findViewById on the content layout, so this must run after setContentView.
	 */
	private void init() {
		mTitle = (GDTitle) findViewById(R.id.drivingrecord_id_titleview);
		mTitle.setText(Tool.getString(getApplicationContext(), R.string.driving_record_view_title));
		mTitle.getRightView().setVisibility(View.GONE);

		// The footer row sits at position mResults.size(), which is how both click handlers tell
		// it apart from records.
		mFooterView = View.inflate(this, R.layout.driving_record_listview_footer, null);
		footerText = (TextView) mFooterView.findViewById(R.id.tv_record_list);
		footerText.setText(R.string.driving_record_listview_footer_text);

		mListView = (ListView) findViewById(R.id.drivingrecord_id_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DrivingRecordActivity.this,
						DrivingRecordDetailActivity.class);
				// the footer sits after the last record and asks to delete all
				if (position + 1 > mResults.size()) {
					// With 3 records, positions 0 to 2 are records and position 3 is the footer,
					// so 3 + 1 > 3 opens the delete-all dialog.
					showDialog(DIALOG_DELALL, null);

				} else {
					// The intent carries no extras; the chosen record is identified only through
					// this cached file url, so it must be set before startActivity.
					DrivingRecordLogic.getInstance().setCacheFileurl(
							mResults.get(position).getFileurl());  
					// The detail screen is recorded in ActivityHistoryStack and this activity is
					// finished rather than kept beneath it.
					ActivityHistoryStack.getInstance().pushAction(DrivingRecordDetailActivity.class.getName());
					startActivity(intent);
					DrivingRecordActivity.this.finish();
				}
			}
		});
		// 长按删除
		final Bundle b = new Bundle();
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only record rows qualify; for the footer the method returns false so the long
				// press is not consumed.
				if (position+1 <= mResults.size()){
					b.putInt("position", position);
					select_id = position;
					// The position goes both in the Bundle and in select_id, because
					// onCreateDialog sees the Bundle only when the dialog is first created and
					// later shows reuse that dialog.
					showDialog(DELETE_DLG, b);
					return true;
				}
				return false;
			}

		});

		//提示框
		mTvTipText = (TextView) findViewById(R.id.tipinfo);
		mTvTipText.setText(R.string.driving_record_center_tip_text);
		mBtTipClose = (ImageButton) findViewById(R.id.btn_tipinfo_close);
		mBtTipClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mLytip.setVisibility(View.GONE);
				// Persisting true makes init hide the banner on later visits.
				SharedPreferences.Editor editor = NaviApplication.cache_autonavi.edit();
				editor.putBoolean("driving_record_tip", true);
				editor.commit();
			}
		});

		// Assigned after the close listener is registered; this works because the listener only
		// runs on a later click.
		mLytip = (LinearLayout) findViewById(R.id.tip);
		if(NaviApplication.cache_autonavi.getBoolean("driving_record_tip", false)){
			mLytip.setVisibility(View.GONE);
		}
		mAdapter = new MyAdapter(this);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
	}

	private void updateList(){
		// The result may be null; the adapter then reports zero rows.
		mResults = DrivingRecordLogic.getInstance().getDrivingRecords(this,NaviApplication.userid);
		DrivingRecordLogic.getInstance().setCacheResults(mResults);
		if (mResults != null) {
			Log.i("devlog","mResults.size()="+mResults.size());
		}
		mAdapter.setList(mResults);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When a reboot is needed the activity finishes without inflating its layout or running
		// init.
		if (isNeedFinishAndReboot()){
			finish();
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
			setContentView(R.layout.driving_record_listview);
			init();

		}
	}
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		final Dialog dialog;
		// Each dialog is built once per id; the args Bundle is only seen on that first creation.
		switch (id) {
		case DIALOG_DELALL:
			dialog = new CustomDialog(this,
					0,
					new ADialogListener() {
				@Override
				public void onSureClicked(List<String> userInputList) {
					// Success is judged afterwards by refetching: an empty list counts as success,
					// anything else or null counts as failure.
					DrivingRecordLogic.getInstance().deleteAllRecords(DrivingRecordActivity.this, NaviApplication.userid, mResults);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						mResults = DrivingRecordLogic.getInstance().getDrivingRecords(DrivingRecordActivity.this,NaviApplication.userid);
						DrivingRecordLogic.getInstance().setCacheResults(mResults);
						if(mResults != null && mResults.size()==0){
							DrivingRecordTool.makeText(DrivingRecordActivity.this, R.string.deleting_success);
							// With no records left there is nothing for delete-all to act on, so
							// its footer row is removed.
							mListView.removeFooterView(mFooterView);
						}else{
							DrivingRecordTool.makeText(DrivingRecordActivity.this, R.string.deleting_failed);
						}
						mAdapter.setList(mResults);
					}
				}			
				@Override
				public void onCancelClicked() {
				}	        	 

			});
			((CustomDialog)dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.driving_record_prompt));
			((CustomDialog)dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.dropall_record_confirmation_dialog_msg));				
			((CustomDialog)dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.confirmation));
			((CustomDialog)dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			break;
		case DELETE_DLG:
			if(args != null){
				// Later long presses reuse this dialog without reaching here, so they rely on
				// select_id being set by the long-press handler.
				select_id = args.getInt("position", -1);
			}
			dialog = new CustomDialog(this,
					0,
					new ADialogListener() {
				@Override
				public void onSureClicked(List<String> userInputList) {
					// Reads select_id when confirmed, so it deletes the most recently long-pressed
					// record, not the one from creation time.
					deleteRecord(select_id);			        	 
				}			
				@Override
				public void onCancelClicked() {

				}	        	 

			});
			((CustomDialog)dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.driving_record_prompt));
			((CustomDialog)dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.driving_record_delete_confirm));
			((CustomDialog)dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.driving_record_delete_cancel));
			((CustomDialog)dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.driving_record_delete_confirm_content));
			break;
		default:
			return super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back press goes through ActivityHistoryStack.goBack and finish; other
		// keys and repeated presses use default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsAlreadyExit == false) {
			mIsAlreadyExit = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here keeps the list current after returning from other screens or after
		// deletions.
		updateList();
	}

	/**
	 * Renders mList rows; a null list yields zero rows and getItem returns null.
	 */
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private Formatter mFormatter;
		private ArrayList<DrivingResult> mList = null;

		public MyAdapter(Context context) {
			mContext = context;
			mFormatter = new Formatter();
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The footer is not counted here; ListView adds it on top of this count.
			return mList != null ? mList.size() : 0;
		}

		public Object getItem(int pos) {
			return mList != null ? mList.get(pos) : null;
		}

		public long getItemId(int pos) {
			// Ids are plain positions, so they change when the list is refetched.
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as the tag, skipping inflation and child
			// lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.driving_record_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.drivingrecord_id_item_imageview);
				holder.start_to_end = (TextView) convertView
						.findViewById(R.id.drivingrecord_id_item_startendtextview);
				holder.distance = (TextView) convertView
						.findViewById(R.id.drivingrecord_id_item_distancetextview);
				holder.time = (TextView) convertView
						.findViewById(R.id.drivingrecord_id_item_timetextview);
				holder.date = (TextView) convertView
						.findViewById(R.id.drivingrecord_id_item_datetextview);
				holder.score = (TextView) convertView
						.findViewById(R.id.tv_mark);
				holder.mImageTime = (ImageView) convertView
						.findViewById(R.id.iv_time);
				holder.mImageDest = (ImageView) convertView
						.findViewById(R.id.iv_dest);
				holder.mUnit = (TextView) convertView
						.findViewById(R.id.tv_items_item_unit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String start = mList.get(position).getStart();
			String end = mList.get(position).getEnd();
			String startName = DrivingRecordTool.getShortName(start);
			String endName = DrivingRecordTool.getShortName(end);

			// An operate value of 4 picks the phone record icon; any other value gets the default
			// record icon.
			if (mList.get(position).getOperate() == 4) {
				holder.icon.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.phone_record_icon));
			} else {
				holder.icon.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.record_icon));
			}

			holder.mImageTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_time));
			holder.mImageDest.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_dest));
			holder.start_to_end.setText(startName + "-" + endName);
			double totaldistance = mList.get(position).getTotalDistance(); //以TotalDistance字段为准
			holder.distance.setText(DrivingRecordTool.countTotalDistance(totaldistance)
					+ "km");
			String date = DrivingRecordTool.getYearMonthDay(mList.get(position).getFileurl()); //根据mlist的数据来设置date text的数据
			holder.date.setText(date);
			// a score of -1 means the record has no rating
			int markflag = (int)mList.get(position).getDrivingScore();
			// For -1, score and time show "--" and the unit label hides; otherwise the cast drops
			// any fraction, so a score of 85.6 shows as 85, and time shows as, for example,
			// "23min".
			if(markflag==-1){
				holder.score.setText("--");
				holder.time.setText("--");
				holder.mUnit.setVisibility(View.GONE);
			} else {			
				holder.score.setText(""+markflag);
				holder.time.setText(mList.get(position).getDrivingTime() + "min");
				holder.mUnit.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public void setList(ArrayList<DrivingResult> list) {
			// The list is kept by reference, so later changes to it appear after the next notify.
			mList = list;
			notifyDataSetChanged();
		}

		/**
		 * Holds each row's child views so getView sets them directly on recycled rows.
		 */
		class ViewHolder {
			ImageView icon;
			TextView start_to_end;
			TextView distance;
			TextView time;
			TextView date;
			TextView score;
			ImageView mImageTime;
			ImageView mImageDest;
			TextView mUnit;
		}

	}
}
