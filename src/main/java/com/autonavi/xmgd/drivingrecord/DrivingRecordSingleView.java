/*
 * A list-row view that inflates the drive result item layout into itself and fills its text fields
 * from one DrivingResult. The constructor runs init, which looks up the child views and sets the
 * three icon backgrounds. setDrivingResult then writes the shortened start and end names, the
 * rounded distance, the date, the score and the driving time, so it relies on init having found
 * those views.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrivingRecordSingleView extends LinearLayout{
	private View mView;
	private TextView mTVTraceName;
	private TextView mTVDis;
	private TextView mTVTime;
	private TextView mTVDate;
	private TextView mTVScore;
	private ImageView mImageTime;
	private ImageView mImageDest;
	private ImageView icon;
	private TextView  mUnit;
	
	private Context mContext;
	public DrivingRecordSingleView(Context context) {
		this(context, null);
	}

	public DrivingRecordSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		// With a null context nothing is inflated and every view field stays null, while
		// setDrivingResult expects the context and views to be set.
		if (mContext != null) {
			// Passing this with attachToRoot true adds the inflated layout as a child of this
			// LinearLayout, so the findViewById calls below search those children.
			mView = LayoutInflater.from(mContext).inflate(R.layout.drive_result_item_layout, this, true);
			icon = (ImageView)findViewById(R.id.driving_result_image);
			mTVTraceName = (TextView)findViewById(R.id.driving_result_start_dest);
			
			mTVDis = (TextView)findViewById(R.id.driving_result_distance);
			mTVTime = (TextView)findViewById(R.id.driving_result_duration_time);
			mTVDate = (TextView)findViewById(R.id.driving_result_date);
			mTVScore = (TextView)findViewById(R.id.driving_result_score);
			mImageTime = (ImageView)findViewById(R.id.driving_result_image_time);
			mImageDest = (ImageView)findViewById(R.id.driving_result_image_dest);
			mUnit		= (TextView)findViewById(R.id.driving_result_unit);
			
			icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grade_circle));
			mImageTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cl_list_time));
			mImageDest.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cl_list_location));
		}
	}
	
	public void setDrivingResult(DrivingResult result) {
		// A null result leaves whatever the row already shows unchanged.
		if (result != null) {
			mContext.getResources().getDimension(R.dimen.text_max_witdh);
			String start = result.getStart();
			String end = result.getEnd();
			start = DrivingRecordTool.getShortName(start);
			end = DrivingRecordTool.getShortName(end);
			// Both ends go through getShortName, so a 7-character start and a 2-character end show
			// as the first 5 characters plus "..", a dash, then the 2 characters; an empty name
			// becomes the unknown-road text.
			mTVTraceName.setText(start+"-"+end);
			mTVDis.setText(DrivingRecordTool.countTotalDistance(result.getTotalDistance())+"km");
			String date = DrivingRecordTool.getYearMonthDay(result.getFileurl());
			mTVDate.setText(date);
			
			// The cast truncates, so 85.7 shows as 85. A stored score of -1 marks a record without
			// a score: score and time then show "--" and the unit label is hidden, and any other
			// value shows the score and the minutes.
			int sorce = (int) result.getDrivingScore();
			if (sorce==-1) {
				mTVScore.setText("--");
				mTVTime.setText("--");
				mUnit.setVisibility(View.GONE);
			}else {
				mTVScore.setText(sorce + "");
				mTVTime.setText(result.getDrivingTime()+"min");
				mUnit.setVisibility(View.VISIBLE);
			}
		}
	}
}
