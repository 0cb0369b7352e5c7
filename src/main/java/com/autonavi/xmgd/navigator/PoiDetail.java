/*
 * Shows the details of one POI and a panel of actions for it, using the bundle on top of
 * PageStateManager's stack: key "poi" holds the PoiUnion and key "IPoiOperator" lists the action
 * classes this page may offer. onCreate only loads and checks that bundle. onResume rebuilds every
 * text field and control through refreshPoiDetail and then refreshItemImages, in that order,
 * because the second reads view fields the first assigns. Each enabled control gets a fresh
 * PoiOperation with this activity as its listener, and clicking it goes through runOperator, which
 * checks map coverage first. Operations report back through showToast, doStartActivity and
 * onOperaEnd.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CallAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspAddAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteEditAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class PoiDetail
		extends GDActivity
		implements OperaListener
{

	/**
	 * Bottom button, wired to FeedbackListAction when that class is listed.
	 */
	private Button actionButton;
	/**
	 * The POI every operation receives in execute; onCreate finishes the activity before it can
	 * stay null, so later methods dereference it without checks.
	 */
	private PoiUnion poiHolder = null;
	/**
	 * State peeked, not popped, from PageStateManager; refreshPoiDetail reads the "IPoiOperator"
	 * list from it again on each resume.
	 */
	private Bundle poiBundle = null;
	private Context appContext = null;
	Resources resources = null;
	private INaviLogic naviLogic = null;
	/**
	 * Result of holder.getPoi().copy(), used for display; a local phone number gets its area code
	 * prefixed here only, while operations still get poiHolder.
	 */
	private NaviPoi poi;
	/**
	 * Action classes allowed on this page; when null, every control gated on it stays disabled,
	 * and the call control does too.
	 */
	private ArrayList<Class> operators;
	/**
	 * Set on the first back press so goBack and finish run only once.
	 */
	private boolean exiting = false;
	/**
	 * These view fields are assigned in refreshPoiDetail and read again by refreshItemImages and
	 * onOperaEnd.
	 */
	private LinearLayout adLayout, favLayout;
	private ImageView adIcon, favIcon;
	private LinearLayout extraLayout;
	private ImageView extraIcon;
	private TextView favText;
	/**
	 * Phone-number chooser built for dialog id 0.
	 */
	CustomDialog dialog;
	ImageView callIcon;
	TextView callText;
	LinearLayout callLayout;

	/**
	 * Prepares one generic item (item1..item8): makes it clickable, sets its background, puts the
	 * icon into child R.id.image and the label into R.id.control_text in the enabled colour.
	 * Callers then either wire a listener or disable it and grey the label, so every refresh
	 * starts from this reset state.
	 */
	private View setupItemView(int viewID, int drawableID, int imageID,
			int TextID)
	{
		View view = findViewById(viewID);
		view.setClickable(true);
		view.setBackgroundResource(drawableID);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(imageID);
		TextView txt = (TextView) view.findViewById(R.id.control_text);
		// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
		// a second time.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.textsize_6));
		txt.setTextColor(resources.getColor(R.color.poi_balloon_info));
		txt.setText(TextID);
		return view;
	}

	/**
	 * Recolours only the label; callers set the icon's enabled state themselves.
	 */
	private void setItemTextColor(View item, int color)
	{
		TextView txt = (TextView) item.findViewById(R.id.control_text);
		txt.setTextColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Finishing here, before any field is set, is safe because Android skips onResume for an
		// activity finished in onCreate.
		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		setContentView(R.layout.poi_info);
		naviLogic = NaviLogic.shareInstance();
		appContext = this.getApplicationContext();
		resources = getResources();
		// Peek leaves the bundle on the stack for other pages; both a missing bundle and a missing
		// "poi" entry end with the same toast and finish.
		poiBundle = PageStateManager.getInstance().peekState();

		if (poiBundle == null)
		{
			Tool.getTool().showToast("PoiDetail 数据为空", appContext);
			finish();
			return;
		}
		else
		{
			poiHolder = (PoiUnion) poiBundle.getSerializable("poi");
			if (poiHolder == null)
			{
				Tool.getTool().showToast("PoiDetail 数据为空", appContext);
				finish();
				return;
			}
		}

	}

	/**
	 * Null operations are ignored, and operations not requiring a selection run at once. For the
	 * rest, PoiManager.hasMapData on the POI coordinate decides: with data the operation executes
	 * on poiHolder, without it dialog 1 explains the missing data and the operation does not run.
	 */
	final void runOperator(PoiOperation op)
	{
		if (op != null)
		{
			if (op.isRequiresSelection())
			{
				NaviPoi poi = poiHolder.getPoi();
				// Reads the "in_taiwan_mode" flag from the app cache, defaulting to false; both
				// branches end in the same hasMapData test.
				boolean mode = NaviApplication.cache_autonavi.getBoolean(
						"in_taiwan_mode", false);
				// 台湾
				if (mode)
				{
					GRegionCode[] code = new GRegionCode[1];
					GStatus status = PoiManager.getInstance().getCountryAreaCode(
							poi.Coord.x, poi.Coord.y, code);
					if (status == GStatus.GD_ERR_OK
							&& code[0] == GRegionCode.eREGION_CODE_CHN)
					{
						// 大陆地图
					}
					// With no map data at this coordinate, the prompt replaces the action.
					if (!PoiManager.getInstance().hasMapData(poi.Coord))
					{
						// 大陆地图外
						showDialog(1);
					}
					else
					{
						op.execute(poiHolder);
					}
				}
				else
				{
					GRegionCode[] code = new GRegionCode[1];
					GStatus status = PoiManager.getInstance().getCountryAreaCode(
							poi.Coord.x, poi.Coord.y, code);
					if (status == GStatus.GD_ERR_OK
							&& code[0] == GRegionCode.eREGION_CODE_TWN)
					{
						// 台湾地图
					}
					if (!PoiManager.getInstance().hasMapData(poi.Coord))
					{
						// 台湾地图外
						showDialog(1);
					}
					else
					{
						op.execute(poiHolder);
					}
				}
			}
			else
			{
				op.execute(poiHolder);
			}
		}
	}

	/**
	 * Operations report by string resource id; the id is resolved here and shown with the
	 * application context.
	 */
	@Override
	public void showToast(int resid)
	{
		Tool.getTool().showToast(resources.getString(resid), appContext);
	}

	/**
	 * 刷新POI详情页面
	 * 
	 */
	private void refreshPoiDetail()
	{

		// Runs on every resume and rebuilds each control with new operation objects and listeners,
		// so a change made by an earlier operation, such as favourite status, is picked up.
		final PoiUnion holder = poiHolder;
		final int enableColor = resources.getColor(R.color.poi_balloon_info);
		final int disableColor = resources
				.getColor(R.color.poi_info_item_text_color_disable);
		// Works on the copy so the area-code prefix below does not change the POI that operations
		// receive.
		poi = holder.getPoi().copy();
		// The list may be absent from the bundle, which leaves operators null and disables the
		// gated controls.
		operators = (ArrayList<Class>) poiBundle.getSerializable("IPoiOperator");

		// 设置标题
		GDTitle title = (GDTitle) findViewById(R.id.title);
		title.setText(R.string.poiDetailInfo);

		// 名称
		TextView txt = (TextView) findViewById(R.id.PoiName);
		txt.setText(poi.szName);

		// 电话号码
		TextView telephone = (TextView) findViewById(R.id.Mobile);
		if (poi.szTel != null)
		{
			String phoneNumber = poi.szTel;

			// 当为本地电话时，加上区号
			if (phoneNumber.length() < 11 && phoneNumber.length() >= 7)
			{
				String prefxCode = PoiManager.getInstance().getAdareaTel(
						poi.Coord.x, poi.Coord.y);
				phoneNumber = prefxCode + phoneNumber;
				// Written back to the copy so the call control and refreshItemImages see the
				// prefixed number.
				poi.szTel = phoneNumber;
			}
			telephone.setText(phoneNumber);
			telephone.setVisibility(View.VISIBLE);
		}
		else
		{
			telephone.setVisibility(View.GONE);
		}

		// 设置地址信息
		txt = (TextView) findViewById(R.id.Address);
		txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		txt.setText(Tool.showUIPoiAddressInfo(poi));

		// 距离信息
		txt = (TextView) findViewById(R.id.Distance);
		txt.setText(Tool.getEnUnitStr(naviLogic.calDistanceToCar(poi.Coord)));

		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		adIcon = (ImageView) findViewById(R.id.ad_icon);
		// The ad control is enabled only when SendToAction is listed; the disabled branch also
		// swaps in the grey icon.
		if (operators != null
				&& operators.contains(com.autonavi.xmgd.action.SendToAction.class))
		{
			adLayout.setEnabled(true);
			adLayout.setClickable(true);
			adIcon.setClickable(true);
			adIcon.setEnabled(true);
			final PoiOperation operator = new SendToAction();
			operator.setListener(this);
			adLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
		}
		else
		{
			adLayout.setEnabled(false);
			adIcon.setEnabled(false);
			adIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_ad_disable));
		}

		// 设为目的地
		favLayout = (LinearLayout) findViewById(R.id.fav_layout);
		favText = (TextView) findViewById(R.id.fav_text);
		favIcon = (ImageView) findViewById(R.id.fav_icon);
		// The background is reset here, and refreshItemImages sets it again according to
		// orientation.
		favLayout.setBackgroundResource(R.drawable.poi_control_bg);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.SetDestinationAction.class))
		{
			favLayout.setEnabled(true);
			favIcon.setEnabled(true);
			final PoiOperation operator = new SetDestinationAction();
			operator.setListener(this);
			favLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
		}
		else
		{
			favLayout.setEnabled(false);
			favIcon.setEnabled(false);
			favIcon.setImageResource(R.drawable.ic_fav_disable);
			favText.setTextColor(resources
					.getColor(R.color.poi_info_item_text_color_disable));
		}

		// 一键拨号
		callLayout = (LinearLayout) findViewById(R.id.call_layout);
		callIcon = (ImageView) findViewById(R.id.call_icon);
		callText = (TextView) findViewById(R.id.call_text);
		// Enabled by any non-null operator list together with a non-empty phone string.
		if (operators != null && poi.szTel != null
				&& poi.szTel.length() != 0)
		{
			callLayout.setEnabled(true);
			callIcon.setEnabled(true);
			final PoiOperation operator = new CallAction();
			operator.setListener(this);
			callLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
		}
		else
		{
			callLayout.setEnabled(false);
			callIcon.setEnabled(false);
			callIcon.setImageResource(R.drawable.ic_call_disable);
			callText.setTextColor(resources
					.getColor(R.color.poi_info_item_text_color_disable));
		}

		// From here each generic item follows one pattern: if its class is listed, it is enabled,
		// wired to runOperator and given the enabled colour; otherwise the item and its icon are
		// disabled and the label is greyed.
		final View ctrlAddStop = setupItemView(R.id.item1, R.drawable.poi_control_bg,
				R.drawable.ic_via, R.string.addStop);

		if (operators != null && operators.contains(com.autonavi.xmgd.action.RouteAddAction.class))
		{
			ctrlAddStop.setEnabled(true);
			final PoiOperation operator = new RouteAddAction();
			operator.setListener(this);
			ctrlAddStop.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlAddStop, enableColor);
		}
		else
		{
			ctrlAddStop.setEnabled(false);
			((ImageView) ctrlAddStop.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrlAddStop, disableColor);
		}

		final View ctrlAddRoute = setupItemView(R.id.item2, R.drawable.poi_control_bg,
				R.drawable.ic_route_add, R.string.addRoute);

		if (operators != null && operators.contains(com.autonavi.xmgd.action.AddToRouteAction.class))
		{
			ctrlAddRoute.setEnabled(true);
			final PoiOperation operator = new AddToRouteAction();
			operator.setListener(this);
			ctrlAddRoute.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlAddRoute, enableColor);
		}
		else
		{
			ctrlAddRoute.setEnabled(false);
			((ImageView) ctrlAddRoute.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrlAddRoute, disableColor);
		}

		final View ctrlAddFav = setupItemView(R.id.item3, R.drawable.poi_control_bg,
				R.drawable.ic_favorite_add, R.string.addFavorite);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.FavoriteAddAction.class))
		{
			ctrlAddFav.setEnabled(true);
			final PoiOperation operator = new FavoriteAddAction();
			operator.setListener(this);
			ctrlAddFav.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlAddFav, enableColor);
		}
		else
		{
			ctrlAddFav.setEnabled(false);
			((ImageView) ctrlAddFav.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrlAddFav, disableColor);
		}

		final View ctrlFavToggle = setupItemView(R.id.item4, R.drawable.poi_control_bg,
				R.drawable.ic_collection, R.string.line_route_collection);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.CollectToggleAction.class))
		{
			ctrlFavToggle.setEnabled(true);
			final PoiOperation operator = new CollectToggleAction();
			operator.setListener(this);
			ctrlFavToggle.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlFavToggle, enableColor);
		}
		else
		{
			ctrlFavToggle.setEnabled(false);
			((ImageView) ctrlFavToggle.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrlFavToggle, disableColor);
		}

		// Favourite status picks the extra control's role: a POI that is not a favourite offers
		// "saveAsFav" via FavoriteSaveAction, while a favourite offers "editCarHome" via
		// FavoriteSaveNoNameAction. onOperaEnd repeats this choice after each operation.
		final com.autonavi.xmgd.favorite.PoiInfo favPoi = com.autonavi.xmgd.favorite.PoiInfo.fromPoiBase(poiHolder.getPoi());
		if (!PoiManager.getInstance().isFavorite(favPoi, NaviApplication.userid))
		{
			extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
			extraIcon = (ImageView) findViewById(R.id.extra_icon);
			txt = (TextView) findViewById(R.id.extra_text);
			txt.setText(R.string.saveAsFav);
			if (operators != null && operators.contains(com.autonavi.xmgd.action.FavoriteSaveAction.class))
			{
				extraLayout.setEnabled(true);
				extraIcon.setEnabled(true);
				final PoiOperation operator = new FavoriteSaveAction();
				operator.setListener(this);
				extraLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						runOperator(operator);
					}
				});
			}
			else
			{
				extraLayout.setEnabled(false);
				extraIcon.setEnabled(false);
			}
		}
		else
		{
			extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
			extraIcon = (ImageView) findViewById(R.id.extra_icon);
			txt = (TextView) findViewById(R.id.extra_text);
			txt.setText(R.string.editCarHome);
			if (operators != null && operators.contains(com.autonavi.xmgd.action.FavoriteSaveNoNameAction.class))
			{
				extraLayout.setEnabled(true);
				extraIcon.setEnabled(true);
				final PoiOperation operator = new FavoriteSaveNoNameAction();
				operator.setListener(this);
				extraLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						runOperator(operator);
					}
				});
			}
			else
			{
				extraLayout.setEnabled(false);
				extraIcon.setEnabled(false);
			}
		}

		final View ctrladdDsp = setupItemView(R.id.item6, R.drawable.poi_control_bg,
				R.drawable.ic_editpoi, R.string.editPoi);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.DspEditAction.class))
		{
			ctrladdDsp.setEnabled(true);
			final PoiOperation operator = new FavoriteEditAction();
			operator.setListener(this);
			ctrladdDsp.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrladdDsp, enableColor);
		}
		else
		{
			ctrladdDsp.setEnabled(false);
			((ImageView) ctrladdDsp.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrladdDsp, disableColor);
		}

		final View ctrlShortcut = setupItemView(R.id.item7,
				R.drawable.poi_control_bg, R.drawable.ic_shortcut,
				R.string.shortcut);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.ShortcutAction.class))
		{
			ctrlShortcut.setEnabled(true);
			final PoiOperation operator = new ShortcutAction();
			operator.setListener(this);
			ctrlShortcut.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlShortcut, enableColor);
		}
		else
		{
			ctrlShortcut.setEnabled(false);
			((ImageView) ctrlShortcut.findViewById(R.id.image)).setEnabled(false);
			setItemTextColor(ctrlShortcut, disableColor);
		}

		final View ctrlSafePoi = setupItemView(R.id.item8,
				R.drawable.poi_control_bg, R.drawable.ic_safepoi,
				R.string.safepoi);
		ImageView safoePoi_image = (ImageView) ctrlSafePoi.findViewById(R.id.image);
		// Converted form used only for the containsSafePoi lookup in the branches below.
		final com.autonavi.xmgd.favorite.UserSafePoi safePoi = poi.toDspPoi();
		// The safe-POI control ignores the operator list. Favourites get DspEditAction, POIs not
		// yet added as safe points get DspAddAction, and all others are disabled.
		if (PoiManager.getInstance().isFavorite(favPoi, NaviApplication.userid))
		{
			ctrlSafePoi.setEnabled(true);
			safoePoi_image.setEnabled(true);
			final PoiOperation operator = new DspEditAction();
			operator.setListener(this);
			ctrlSafePoi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlSafePoi, enableColor);
		}
		else if (!PoiManager.getInstance().containsSafePoi(safePoi, NaviApplication.userid))
		{
			ctrlSafePoi.setEnabled(true);
			safoePoi_image.setEnabled(true);
			final PoiOperation operator = new DspAddAction();
			operator.setListener(this);
			ctrlSafePoi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlSafePoi, enableColor);
		}
		else
		{
			ctrlSafePoi.setEnabled(false);
			safoePoi_image.setEnabled(false);
			setItemTextColor(ctrlSafePoi, disableColor);
		}

		// Label is set on each refresh; the disabled branch greys the text along with disabling
		// the button.
		actionButton = (Button) findViewById(R.id.action_but);
		actionButton.setText(R.string.fill_feedbacklist);
		if (operators != null && operators.contains(com.autonavi.xmgd.action.FeedbackListAction.class))
		{
			actionButton.setEnabled(true);
			final PoiOperation operator = new FeedbackListAction();
			operator.setListener(this);
			actionButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
		}
		else
		{
			actionButton.setEnabled(false);
			actionButton.setTextColor(disableColor);
		}
	}

	/**
	 * 按“;”拆分电话号码，并去掉空项
	 * 
	 * @return 非空的电话号码
	 */
	final String[] getPhoneNumbers()
	{
		// Splits poiHolder's own szTel, not the prefixed copy, on ";" and keeps entries that are
		// not blank after trimming, as they were, untrimmed. Example: "010-1;; ;020-2" gives
		// ["010-1", "020-2"]. szTel must be non-null here.
		PoiUnion union = poiHolder;
		String phone = union.getPoi().szTel;
		String[] numbers = phone.split(";");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < numbers.length && numbers.length > 0; i++)
		{
			if (numbers[i] != null
					&& !"".equals(numbers[i].trim().toString()))
			{
				list.add(numbers[i]);
			}
		}
		String[] strings = new String[list.size()];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = list.get(i);
		}
		return strings;
	}

	/**
	 * Dialog ids: 0 lists phone numbers, 1 is the missing-map-data prompt from runOperator, 2 and
	 * 3 are fixed two-button prompts with their own listeners, and any other id yields null.
	 * Activity caches each dialog made through showDialog until removeDialog is called.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 0:
			// List-type dialog with its buttons hidden, so choosing a number is handled by
			// DialPhoneDialogListener.
			dialog = new CustomDialog(this, 1,
					new DialPhoneDialogListener(this));
			dialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.dialog_title_phone_number));
			dialog.setButtonVisibility(false);
			dialog.setListViewType(1);
			dialog.setListViewContent(getPhoneNumbers());
			return dialog;
			
		case 1:
		{
			// Holds the number of admin areas found at the POI, not a code; it stays 0 when the
			// lookup returns null or an empty list.
			int adminCode = 0;
			NaviPoi poi = poiHolder.getPoi();
			List<AdminCodeInfo> info = PoiManager.getInstance().getAdminCodes(poi.Coord);
			if (info != null && info.size() > 0)
			{
				adminCode = info.size();
			}
			CustomDialog dialog = new CustomDialog(this,
					0, new DataUpdateDialogListener3(this, adminCode, info));
			// Removing the dialog on cancel makes the next showDialog(1) rebuild it from the
			// current admin data instead of reusing the cached one.
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
					removeDialog(1);
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.poi_error_title));
			// Two or more areas show the first two names joined by a comma and the total in red,
			// so areas A, B and C give "A,B" and 3. Exactly one shows its name; none gives a
			// single centred OK button.
			if (adminCode > 1)
			{
				String name1 = info.get(0).adminName;
				String name2 = info.get(1).adminName;
				String parameter = name1 + "," + name2;
				dialog.setTextContent(Html.fromHtml(getString(R.string.poi_error_text_01,
										"<font color='red'>" + parameter + "</font>",
										"<font color='red'>" + adminCode + "</font>")));
				dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.poi_error_url));
				dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.poi_error_goto));
			}
			else if (adminCode == 1)
			{
				String name = info.get(0).adminName;
				dialog.setTextContent(Html.fromHtml(getString(R.string.poi_error_text_02,
										"<font color='red'>" + name + "</font>")));
				dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.poi_error_url));
				dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.poi_error_goto));
			}
			else
			{
				dialog.setSignBtnDouble(false);
				dialog.setTextContent(Html.fromHtml(getString(R.string.poi_error_text_03)));
				dialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
				dialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.msg_dialog_ok));
			}
			// Dialog.setCancelable(false) keeps the back key from dismissing this prompt, so one
			// of its buttons must close it.
			dialog.setCancelable(false);
			return dialog;
		}
		case 2:
		{
			CustomDialog dialog = new CustomDialog(this,
					0, new ChangeMapTargetOneListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.poi_error_title));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.poi_call_phone_confirm_tts));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.poi_error_url));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.poi_error_goto));
			return dialog;
		}
		case 3:
		{
			CustomDialog dialog = new CustomDialog(this,
					0, new ChangeMapTargetZeroListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.poi_error_title));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.utils_dialog_msg_network_error));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.poi_error_url));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.poi_error_goto));
			return dialog;
		}
		}
		return null;
	}

	/**
	 * 根据方向刷新按钮上的图标显示
	 * 
	 */
	protected void refreshItemImages()
	{
		// Portrait leaves favLayout's background alone while landscape resets all four layouts;
		// the icon and colour choices below use the same conditions as refreshPoiDetail. It must
		// run after refreshPoiDetail, which assigns these fields and poi.
		Tool tool = Tool.getTool();
		if (tool.getCurrentOrient() == Configuration.ORIENTATION_PORTRAIT)
		{
			adLayout.setBackgroundResource(R.drawable.poi_control_bg);
			extraLayout.setBackgroundResource(R.drawable.poi_control_bg);
			callLayout.setBackgroundResource(R.drawable.poi_control_bg);
		}
		else
		{
			adLayout.setBackgroundResource(R.drawable.poi_control_bg);
			favLayout.setBackgroundResource(R.drawable.poi_control_bg);
			extraLayout.setBackgroundResource(R.drawable.poi_control_bg);
			callLayout.setBackgroundResource(R.drawable.poi_control_bg);
		}

		// The extra control's icon depends only on the list being non-null, not on which save
		// action was chosen.
		if (operators != null)
			extraIcon
					.setImageDrawable(resources
							.getDrawable(R.drawable.btn_car_home));

		if (operators != null
				&& operators.contains(com.autonavi.xmgd.action.SendToAction.class))
			adIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_ad));
		else
			adIcon.setImageDrawable(resources
					.getDrawable(R.drawable.ic_ad_disable));

		if (operators != null
				&& operators.contains(com.autonavi.xmgd.action.SetDestinationAction.class))
		{
			favIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_fav));
			// The enabled label uses state_text_color, which differs from the poi_balloon_info
			// colour used in refreshPoiDetail.
			favText.setTextColor(resources.getColor(R.color.state_text_color));
		}
		else
		{
			favIcon.setImageResource(R.drawable.ic_fav_disable);
			favText.setTextColor(resources
					.getColor(R.color.poi_info_item_text_color_disable));
		}

		if (operators != null && poi.szTel != null
				&& poi.szTel.length() != 0)
			callIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_call));
		else
			callIcon.setImageDrawable(resources
					.getDrawable(R.drawable.ic_call_disable));
	}

	@Override
	public void doStartActivity(int flag, Intent data)
	{
		// Read before the try block, so data must be non-null.
		ComponentName comn = data.getComponent();
		// If starting fails, the exception is only logged, and history and finishing are left
		// untouched.
		try
		{
			startActivity(data);
		}
		catch (Exception e)
		{
			Log.d("PoiDetail", e.toString());
			return;
		}
		// An explicit component records its class name in the history. Otherwise the Map view
		// action is recorded, unless flag is 17.
		if (comn != null)
		{
			ActivityHistoryStack.getInstance().pushAction(comn.getClassName());
		}
		else if (flag != 17)
		{
			ActivityHistoryStack.getInstance().pushClassAndAction(
					Map.class.getName(),
					"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
		}

		// With flag 17 this page stays open, and an intent without a component adds no history
		// entry.
		if (flag != 17)
			finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Order matters: refreshItemImages reads views and poi that refreshPoiDetail sets.
		refreshPoiDetail();
		refreshItemImages();
	}

	@Override
	public void onOperaEnd(int what, int result)
	{
		// Re-evaluates only the favourite-dependent controls, the extra control and the safe-POI
		// item, using poiHolder's POI, because the finished operation may have changed favourite
		// or safe-point status.
		NaviPoi poi = poiHolder.getPoi();
		PageStateManager.getInstance().peekState();
		com.autonavi.xmgd.favorite.PoiInfo favPoi = com.autonavi.xmgd.favorite.PoiInfo.fromPoiBase(poi);
		if (!PoiManager.getInstance().isFavorite(favPoi, NaviApplication.userid))
		{
			extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
			extraIcon = (ImageView) findViewById(R.id.extra_icon);
			TextView txt = (TextView) findViewById(R.id.extra_text);
			txt.setText(R.string.saveAsFav);
			if (operators != null && operators.contains(com.autonavi.xmgd.action.FavoriteSaveAction.class))
			{
				extraLayout.setEnabled(true);
				extraIcon.setEnabled(true);
				final PoiOperation operator = new FavoriteSaveAction();
				operator.setListener(this);
				extraLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						runOperator(operator);
					}
				});
			}
			else
			{
				extraLayout.setEnabled(false);
				extraIcon.setEnabled(false);
			}
		}
		else
		{
			extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
			extraIcon = (ImageView) findViewById(R.id.extra_icon);
			TextView txt = (TextView) findViewById(R.id.extra_text);
			txt.setText(R.string.editCarHome);
			if (operators != null && operators.contains(com.autonavi.xmgd.action.FavoriteSaveNoNameAction.class))
			{
				extraLayout.setEnabled(true);
				extraIcon.setEnabled(true);
				final PoiOperation operator = new FavoriteSaveNoNameAction();
				operator.setListener(this);
				extraLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						runOperator(operator);
					}
				});
			}
			else
			{
				extraLayout.setEnabled(false);
				extraIcon.setEnabled(false);
			}
		}

		// setupItemView resets icon, label and colour before the branch below decides the item's
		// state, as in refreshPoiDetail.
		final View ctrlSafePoi = setupItemView(R.id.item8,
				R.drawable.poi_control_bg, R.drawable.ic_safepoi,
				R.string.safepoi);
		ImageView safoePoi_image = (ImageView) ctrlSafePoi.findViewById(R.id.image);
		final com.autonavi.xmgd.favorite.UserSafePoi safePoi = poi.toDspPoi();
		if (PoiManager.getInstance().isFavorite(favPoi, NaviApplication.userid))
		{
			ctrlSafePoi.setEnabled(true);
			safoePoi_image.setEnabled(true);
			final PoiOperation operator = new DspEditAction();
			operator.setListener(this);
			ctrlSafePoi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlSafePoi, resources.getColor(R.color.poi_balloon_info));
		}
		else if (!PoiManager.getInstance().containsSafePoi(safePoi, NaviApplication.userid))
		{
			ctrlSafePoi.setEnabled(true);
			safoePoi_image.setEnabled(true);
			final PoiOperation operator = new DspAddAction();
			operator.setListener(this);
			ctrlSafePoi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					runOperator(operator);
				}
			});
			setItemTextColor(ctrlSafePoi, resources.getColor(R.color.poi_balloon_info));
		}
		else
		{
			ctrlSafePoi.setEnabled(false);
			safoePoi_image.setEnabled(false);
			setItemTextColor(ctrlSafePoi, resources.getColor(R.color.poi_info_item_text_color_disable));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press marks the page as exiting, steps back through ActivityHistoryStack,
		// finishes and consumes the key. Later presses and other keys fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting)
		{
			exiting = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Nothing changes when an operation begins; only its end is handled, in onOperaEnd.
	 */
	@Override
	public void onOperaStart(int what)
	{

	}
}
