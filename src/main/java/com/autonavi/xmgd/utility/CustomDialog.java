package com.autonavi.xmgd.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>Title : CustomDialog</strong><br>
 * <strong>Description : 自定义对话框=Dialog +AlertDialog + XML</strong><br>
 * 本对话框是通过AlertDialog框架实现的，并结合自定义的layout文件。
 * 分为header, middle, bottom三部分，其中的标题栏title，中间内容，底部按钮均可进行自定义。
 * 对话框中间内容区域分为四类：文本，ListView列表，ProgressBar进度条，自定义区域。
 * <br>
 * 通过构造函数中的dialogType设置相应的类型。
 * <br>
 * <br>
 * 支持两种对话框的回调。 1.通过设置的ICustomDialogInterface被动回调; 2.通过onSetCanceListener()设置的OnCancelListener被动回调。
 * <p>
 * <strong>文本类设置方法：</strong>
 * <table width="100%" border="1px">
 * <tr>
 * <td>mTextContent</td>
 * <td>文本字符串内容</td>
 * <td>setTextContent()</td>
 * <td>设置文本内容,可以使用Html.fromHtml( "<font color=\"#ff3355\">字符串</font>"
 * )将字符串进行字体/字颜色/下划线 等设置，然后赋值给mTextContent</td>
 * </tr>
 * <tr>
 * <td>mGravity</td>
 * <td>文本内容对齐</td>
 * <td>setTextContentGravity()</td>
 * <td>设置文本内容的对齐方式</td>
 * </tr>
 * </table>
 * </p>
 * <p>
 * <strong>ListView类设置方法：</strong>
 * <table width="100%" border="1px">
 * <tr>
 * <td>选项名称</td>
 * <td>选项外观</td>
 * <td>可选值</td>
 * <td>方法设置</td>
 * <td>使用说明</td>
 * </tr>
 * <tr>
 * <td>mListViewContent</td>
 * <td>列表项文字</td>
 * <td>数组</td>
 * <td>setListViewContent()</td>
 * <td>显示的列表的文字内容</td>
 * </tr>
 * <tr>
 * <td>mListViewType</td>
 * <td>列表类型</td>
 * <td>默认：LISTVIEW_ONLY</td>
 * <td>setListViewType()</td>
 * <td>LISTVIEW_ONLY / LISTVIEW_RADIO / LISTVIEW_CHECKBOX</td>
 * </tr>
 * <tr>
 * <td>mInitWhichIsChose</td>
 * <td>初始状态选中哪一项</td>
 * <td>默认：-1</td>
 * <td>setInitWhichIsChose()</td>
 * <td>不为-1时标记该项为初始选中 <br>
 * -1 表示都不选中</td>
 * </tr>
 * <tr>
 * <td>defaultSelectedStatus</td>
 * <td>初始状态指定某些选项为选中</td>
 * <td>null</td>
 * <td>setDefaultSelectedStatus()</td>
 * <td>按下标指定各选项初始是否选中</td>
 * </tr>
 * </table>
 * </p>
 * <p>
 * <strong>ProgressBar类设置方法：</strong>
 * <table width="100%" border="1px">
 * <tr>
 * <td>mProgressBarContent</td>
 * <td>进度条上面的文字内容</td>
 * <td>setProgressBarContent()</td>
 * <td>null</td>
 * <td>显示在进度条上面的文字内容</td>
 * </tr>
 * <tr>
 * <td>mProgressBarBgName</td>
 * <td>进度条样式名称</td>
 * <td>setProgressBarDrawableName()</td>
 * <td>null</td>
 * <td></td>
 * </tr>
 * </table>
 * </p>
 * <p>
 * <strong>自定义对话框设置方法：</strong>
 * <table width="100%" border="1px">
 * <tr>
 * <td>选项名称</td>
 * <td>选项外观</td>
 * <td>可选值</td>
 * <td>方法设置</td>
 * <td>使用说明</td>
 * </tr>
 * <tr>
 * <td>ICustomDialogInterface</td>
 * <td>实现对话框点击的回调</td>
 * <td>默认：实现接口的时候全部实现</td>
 * <td>在构造函数中传入</td>
 * <td>onSureClicked(List< String > list); onCancelClicked(); onMidBtnClicked();
 * onTitleRightBtnClicked(); onDismiss(); onListViewItemSelected(int, List< String >);</td>
 * </tr>
 * <tr>
 * <td>mPushCustomView</td>
 * <td>自定义区域内容</td>
 * <td>默认：null</td>
 * <td>setPushCustomView(View)</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mCustomViewWidth</td>
 * <td>自定义区域的宽</td>
 * <td>-1</td>
 * <td>setCustomViewWidth()</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mCustomViewHeight</td>
 * <td>自定义区域的高</td>
 * <td>-1</td>
 * <td>setCustomViewHeight()</td>
 * <td>-1时使用布局中的高度</td>
 * </tr>
 * <tr>
 * <td>mSignTitleVisibility</td>
 * <td>是否显示对话框标题栏</td>
 * <td>默认：true</td>
 * <td>setTitleVisibility()</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mTitleName</td>
 * <td>对话框标题名称</td>
 * <td>默认：空</td>
 * <td>setTitleName()</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mTitleNameId</td>
 * <td>对话框标题名称,这个id是string.xml中下标内容，建议使用</td>
 * <td>空</td>
 * <td>setTitle()</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mTitleBgName</td>
 * <td>对话框标题图标名称</td>
 * <td>空</td>
 * <td>setTitleDrawableId()</td>
 * <td>可以不设置</td>
 * </tr>
 * <tr>
 * <td>mSignBtnVisibility</td>
 * <td>是否显示底部按钮栏</td>
 * <td>默认：true</td>
 * <td>setButtonVisibility()</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td>mSignBtnDouble</td>
 * <td>底部按钮是否是双按钮</td>
 * <td>默认：true</td>
 * <td>setSignBtnDouble()</td>
 * <td>true=双按钮， false=单按钮</td>
 * </tr>
 * <tr>
 * <td>btnCancelText</td>
 * <td>取消按钮文字设置</td>
 * <td>null</td>
 * <td>setBtnCancelText()</td>
 * <td>取消按钮，设置成单按钮时不显示</td>
 * </tr>
 * <tr>
 * <td>btnMidText</td>
 * <td>中间按钮文字设置</td>
 * <td>null</td>
 * <td>setBtnMidText()</td>
 * <td>中间按钮，只在单按钮时显示</td>
 * </tr>
 * <tr>
 * <td>btnSureText</td>
 * <td>确定按钮文字设置</td>
 * <td>null</td>
 * <td>setBtnSureText()</td>
 * <td>确定按钮，设置成单按钮时不显示</td>
 * </tr>
 * </table>
 * </p>
 */

public class CustomDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * 对话框回调接口
	 */
	public interface ICustomDialogInterface {
		/**
		 * 确定按钮。列表对话框时为选中项：单选为选中的序号，多选为各选中项的序号
		 */
		void onSureClicked(List<String> list);

		/** 取消按钮 */
		void onCancelClicked();

		/** 中间按钮(单按钮时) */
		void onMidBtnClicked();

		/** 标题栏右侧按钮 */
		void onTitleRightBtnClicked();

		/** 对话框关闭 */
		void onDismiss();

		/**
		 * 点击列表项
		 * 
		 * @param index 点击的序号
		 * @param list 多选列表时为点击后的选中项，其他为null
		 */
		void onListViewItemSelected(int index, List<String> list);
	}

	/**
	 * 文本内容对话框
	 */
	public static final int DIALOG_TYPE_TEXT = 0;
	/**
	 * 列表对话框
	 */
	public static final int DIALOG_TYPE_LISTVIEW = 1;
	/**
	 * 进度条对话框
	 */
	public static final int DIALOG_TYPE_PROGRESSBAR = 2;
	/**
	 * 自定义对话框
	 */
	public static final int DIALOG_TYPE_CUSTOM_VIEW = 3;
	/**
	 * 列表类型：只是单纯的列表
	 */
	public static final int LISTVIEW_ONLY = 1;
	/**
	 * 列表类型：列表带有单选按钮RadioButton
	 */
	public static final int LISTVIEW_RADIO = 2;
	/**
	 * 列表类型：列表带有CheckBox多选按钮
	 */
	public static final int LISTVIEW_CHECKBOX = 3;

	/**
	 * listview中默认的组件高度
	 */
	private static final int LINE_HEIGHT = 50;
	/**
	 * listview最大显示行数，竖屏显示5行
	 */
	private static final int LISTVIEW_VERTICAL_MOST_LINE_NUM = 5;
	/**
	 * textview最大显示行数，竖屏显示10行
	 */
	private static final int TEXT_VERTICAL_MOST_LINE_NUM = 10;

	/**
	 * Default only: onCreate overwrites this and TEXT_HORIZONTAL_MOST_LINE_NUM from integer
	 * resources before createView reads them, which is why neither is final.
	 */
	private int LISTVIEW_HORIZONTAL_MOST_LINE_NUM = 3;
	/**
	 * textview最大显示行数，横屏显示6行
	 */
	private int TEXT_HORIZONTAL_MOST_LINE_NUM = 6;
	/**
	 * listview类型：有三种类型. <br>
	 * 1.LISTVIEW_ONLY 表示单纯的列表. <br>
	 * 2.LISTVIEW_RADIO 表示列表带有单选按钮RadioButton. <br>
	 * 3.LISTVIEW_CHECKBOX 表示列表带有CheckBox多选按钮
	 */
	private int mListViewType = LISTVIEW_ONLY;
	/**
	 * 初始状态：指定listview的初始显示状态.
	 */
	private boolean defaultSelectedStatus[];
	/**
	 * 初始状态：指定listview中哪个为默认选中状态.
	 */
	private int mInitWhichIsChose = -1;
	/**
	 * 对话框类型，<br>
	 * 0表示文本内容; <br>
	 * 1表示listview列表; <br>
	 * 2表示progressbar进度条; <br>
	 * 3表示自定义区域
	 */
	int mDialogType;
	/**
	 * 标题组件TextView
	 */
	private TextView mTitleTextView;
	/**
	 * 取消button
	 */
	private Button btnCancel;
	/**
	 * 中间button
	 */
	private Button btnMid;
	/**
	 * 确定button
	 */
	private Button btnSure;
	/**
	 * 取消按钮的显示名称
	 */
	private String btnCancelText = null;
	/**
	 * 确定按钮的显示名称
	 */
	private String btnSureText = null;
	/**
	 * 中间按钮的显示名称
	 */
	private String btnMidText = null;
	/**
	 * 标题栏名称的样式：一般都是居中
	 */
	private int mTitleTextViewGravity = -1;
	/**
	 * 标题栏右侧按钮：背景资源ID
	 */
	private int mTitleRightBtnBgID = 0;
	/**
	 * 标题栏右侧按钮 ：显示标记位
	 */
	private boolean mSignRightBtnVisibility = false;
	/**
	 * 标题栏图标
	 */
	private ImageView mTitleImageView;
	/**
	 * 标题栏右侧按钮
	 */
	private ImageButton mTitleRightBtn;
	/**
	 * PushCustomView宽
	 */
	private int mCustomViewWidth = -1;
	/**
	 * PushCustomView高
	 */
	private int mCustomViewHeight = -1;
	/**
	 * 标题栏名称：对话框标题栏名称
	 */
	private CharSequence mTitleName = null;
	/**
	 * 标题栏：图标资源名称
	 */
	private String mTitleBgName = null;
	/**
	 * 标题栏：标题名称的字符串资源ID
	 */
	private int mTitleNameId;
	/**
	 * listview中的内容
	 */
	private String mListViewContent[] = {};
	/**
	 * 文本显示中，文本内容
	 */
	private CharSequence mTextContent;
	/**
	 * 进度条显示的文本内容
	 */
	private CharSequence mProgressBarContent = null;
	/**
	 * 进度条样式/外观
	 */
	private String mProgressBarBgName = null;
	/**
	 * Title区域对话框黄条控制标记
	 */
	private boolean mSignTitleVisibility = true;
	/**
	 * Button区域显示区分标记
	 */
	private boolean mSignBtnVisibility = true;
	/**
	 * Button双键，还是单键借用的标记
	 */
	private boolean mSignBtnDouble = true;
	/**
	 * progressbar显示内容
	 */
	private TextView mProgressBarTextView;
	/**
	 * text显示内容
	 */
	private TextView contentTextView;
	/**
	 * Built only by createView, and only for DIALOG_TYPE_LISTVIEW. It stays null for other types
	 * and until the dialog is first shown, so the setters check for null and otherwise just store
	 * the value.
	 */
	DialogListViewAdapter mDialogListViewAdapter;
	/**
	 * 确定中按钮回调接口
	 */
	ICustomDialogInterface mCustomDialogInterface;
	/**
	 * 列表组件
	 */
	private ListView contentListView;
	/**
	 * 添加PushCustomView，在层次的布局中
	 */
	private LinearLayout mCustomView;
	/**
	 * custom的布局
	 */
	private View mPushCustomView;
	/**
	 * 进度条
	 */
	private ProgressBar mProgressBar;
	DialogInterface.OnCancelListener mCancelistener;

	boolean cancelable = false;

	private boolean mDismissReported = false;

	/**
	 * Screen size in pixels, filled by init() and 0 until then. Everywhere here, height <= width
	 * counts as landscape, so a square screen takes the landscape limits.
	 */
	private int width = 0;

	private int height = 0;

	private int mGravity = Gravity.LEFT;

	/**
	 * 自定义对话框。 <br>
	 * ListView dialog: <br>
	 * 对话框类型为DIALOG_TYPE_LISTVIEW时，通过setListViewContent()设置列表内容，
	 * setListViewType()设置列表类型，setInitWhichIsChose()设置默认选中项。
	 * 
	 * @param cxt
	 *            上下文
	 * @param dialogType
	 *            对话框类型
	 * @param itf
	 *            按钮回调接口
	 */
	public CustomDialog(Context cxt, int dialogType,
			ICustomDialogInterface itf) {
		// The context is kept for the resource lookups in createView and dip2px.
		super(cxt);
		context = cxt;
		// 具体的dialogType具体见CustomDialog
		mDialogType = dialogType;
		mCustomDialogInterface = itf;
	}

	private Context context;

	/**
	 * Builds every part of the dialog from the stored settings and runs once, from onCreate. Some
	 * flags are read only here: title, button and right-button visibility, single or double
	 * buttons, list type and content, custom view height and the right-button background. They
	 * must be set before the dialog is first shown; later changes do not reach the views.
	 */
	private void createView() {
		// 如果设置了显示右侧按钮，则显示出来
		if (mSignRightBtnVisibility == true) {
			LinearLayout header_right_layout = (LinearLayout) this
					.findViewById(R.id.header_right_layout);
			header_right_layout.setVisibility(View.VISIBLE);

			mTitleRightBtn = (ImageButton) this
					.findViewById(R.id.title_right_btn);

			// 设置标题栏右侧按钮点击回调
			mTitleRightBtn.setOnClickListener(this);
			// 0 keeps the background given in the layout.
			if (mTitleRightBtnBgID != 0) {
				mTitleRightBtn.setBackgroundDrawable(context.getResources()
						.getDrawable(mTitleRightBtnBgID));
			}
		}

		/****************************************************************************************
		 * 设置Body布局背景
		 ****************************************************************************************/
		LinearLayout bodyLayout = (LinearLayout) this
				.findViewById(R.id.body_layout);

		// 设置body布局
		if (mSignTitleVisibility == true && mSignBtnVisibility == false) {// 只有标题栏黄条
			// Each of the four title/button combinations has its own body background. Keep them in
			// step if another bar variant is added.
			bodyLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.dialog_body_bg_top1));
		} else if (mSignTitleVisibility == false && mSignBtnVisibility == true) {// 只有底部横条按钮
			bodyLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.dialog_body_bg_bot));
		} else if (mSignTitleVisibility == false && mSignBtnVisibility == false) {// 都没有
			bodyLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.dialog_body_bg_2));
		} else {// 两者都有
			bodyLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.dialog_body_bg));
		}

		// 设置bottom layout布局: 默认是有的
		if (mSignBtnVisibility == true) {// 需要显示bottom栏
			btnCancel = (Button) this.findViewById(R.id.btn_cancel);
			// 1设置显示内容
			if (btnCancelText != null) {
				btnCancel.setText(btnCancelText);
			}
			// The 50 in the padding below is raw pixels, not dp, and sits on the outer side only:
			// left for cancel, right for sure.
			btnCancel.setOnClickListener(this);
			// 2设置控件的背景
			btnCancel.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.dialog_bottom_btn_selector_bg));
			// 3设置文本颜色
			btnCancel.setTextColor(context.getResources().getColor(
					R.color.white_color));
			// 4设置padding,显示指定边距
			btnCancel
					.setPadding(
							50,
							(int) context.getResources().getDimension(
									R.dimen.btn_padding_top),
							0,
							(int) context.getResources().getDimension(
									R.dimen.btn_padding_bottom));
			// 5 设置按钮按钮的布局
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 6 设置按钮的权重
			param.weight = 1.0f;
			// Equal weight with wrap_content width lets the visible buttons split the bar's spare
			// width evenly.
			btnCancel.setLayoutParams(param);

			btnSure = (Button) this.findViewById(R.id.btn_sure);
			// 1设置显示内容
			if (btnSureText != null) {
				btnSure.setText(btnSureText);
			}
			btnSure.setOnClickListener(this);
			// 2设置控件的背景
			btnSure.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.dialog_bottom_btn_selector_bg_right));
			// 3设置文本颜色
			btnSure.setTextColor(context.getResources().getColor(
					R.color.white_color));
			// 4设置padding
			btnSure
					.setPadding(
							0,
							(int) context.getResources().getDimension(
									R.dimen.btn_padding_top),
							50,
							(int) context.getResources().getDimension(
									R.dimen.btn_padding_bottom));
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param1.weight = 1.0f;
			btnSure.setLayoutParams(param1);

			// 是否是双按钮
			if (mSignBtnDouble == false) {
				// Single-button mode: the middle button replaces both others. Cancel and sure are
				// hidden but keep their listeners, and a null btnMidText leaves the layout's text.
				btnMid = (Button) this.findViewById(R.id.btn_mid);
				// 1设置显示内容
				if (btnMidText != null) {
					btnMid.setText(btnMidText);
				}
				btnMid.setOnClickListener(this);
				// 2设置控件的背景
				btnMid.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.dialog_bottom_btn_selector_bg_mid));
				// 3设置文本颜色
				btnMid.setTextColor(context.getResources().getColor(
						R.color.white_color));
				// 4设置padding
				btnMid.setPadding(
						0,
						(int) context.getResources().getDimension(
								R.dimen.btn_padding_top),
						0,
						(int) context.getResources().getDimension(
								R.dimen.btn_padding_bottom));
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param2.weight = 1.0f;
				btnMid.setLayoutParams(param2);

				btnMid.setVisibility(View.VISIBLE);

				btnCancel.setVisibility(View.GONE);
				btnSure.setVisibility(View.GONE);
			}
		} else {// 不需要显示bottom栏
			LinearLayout bottom_llayout = (LinearLayout) this
					.findViewById(R.id.bottom_layout);
			bottom_llayout.setVisibility(View.GONE);
		}

		/****************************************************************************************
		 * 设置标题栏
		 ****************************************************************************************/
		RelativeLayout hearderLayout = (RelativeLayout) this
				.findViewById(R.id.header_layout);
		// The header background is applied even when the header is hidden just below.
		hearderLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.dialog_header_bg));
		// 设置标题栏显示
		if (mSignTitleVisibility == true) {
			mTitleImageView = (ImageView) this
					.findViewById(R.id.header_left_image);

			mTitleTextView = (TextView) this.findViewById(R.id.header_title);

			// A CharSequence title wins over a resource id. With neither, the title view stays as
			// the layout defines it and the title colour is not applied.
			if (mTitleName != null || mTitleNameId != 0) {
				mTitleTextView.setTextColor(context.getResources().getColor(
						R.color.dialog_title_bg_color));
				// 1设置文本内容
				if (mTitleName != null) {
					mTitleTextView.setText(mTitleName);
				} else {
					mTitleTextView.setText(mTitleNameId);
				}

				// 2设置字体位置
				if (mTitleTextViewGravity != -1) {
					mTitleTextView.setGravity(mTitleTextViewGravity);
				}
			}
		} else { // 没有标题栏，则将标题栏布局去掉
			// 没有top header布局
			hearderLayout.setVisibility(View.GONE);
		}

		/****************************************************************************************
		 * 设置内容
		 ****************************************************************************************/
		// 文本内容显示
		if (mDialogType == DIALOG_TYPE_TEXT) {
			contentTextView = (TextView) this.findViewById(R.id.text_content);
			// Scrolling lets text beyond the line cap be read inside the capped view.
			contentTextView.setMovementMethod(ScrollingMovementMethod
					.getInstance());

			// 根据横竖屏设置最大行数
			contentTextView.setVisibility(View.VISIBLE);

			// The landscape cap comes from a resource (see onCreate); the portrait cap is fixed at
			// 10 lines.
			if (height <= width) { // 横屏
				contentTextView.setMaxLines(TEXT_HORIZONTAL_MOST_LINE_NUM);
			} else if (height > width) { // 竖屏
				contentTextView.setMaxLines(TEXT_VERTICAL_MOST_LINE_NUM);
			}

			contentTextView.setText(mTextContent);
			contentTextView.setGravity(mGravity);
			contentTextView.setTextColor(context.getResources().getColor(
					R.color.dialog_text_color));
		} else if (mDialogType == DIALOG_TYPE_LISTVIEW) {
			// 列表文本显示
			contentListView = (ListView) this.findViewById(R.id.listview_object);

			// 动态设置list布局大小
			ViewGroup.LayoutParams param = contentListView.getLayoutParams();

			// List height in px is rows × dip2px(50), capped at the orientation's row limit. 70%
			// of the screen height is used only when the capped height itself exceeds the screen.
			// Example at density 2.0, portrait, 1280 px high: 8 items → 5 × 100 = 500, 3 items →
			// 300. An empty list gets height 0.
			if (height <= width) { // 横屏
				// 超过最大行数时，高度不超过屏幕高度，否则取屏幕高度的70%
				if (mListViewContent.length > LISTVIEW_HORIZONTAL_MOST_LINE_NUM) {
					if (LISTVIEW_HORIZONTAL_MOST_LINE_NUM
							* dip2px(LINE_HEIGHT) <= height) {
						param.height = LISTVIEW_HORIZONTAL_MOST_LINE_NUM
								* dip2px(LINE_HEIGHT);
					} else {
						param.height = (int) (height * (0.7));
					}
				} else {
					param.height = mListViewContent.length * dip2px(LINE_HEIGHT);
				}
			} else if (height > width) { // 竖屏
				// 超过最大行数时，高度不超过屏幕高度，否则取屏幕高度的70%
				if (mListViewContent.length > LISTVIEW_VERTICAL_MOST_LINE_NUM) {
					if (dip2px(LINE_HEIGHT) * LISTVIEW_VERTICAL_MOST_LINE_NUM <= height) {
						param.height = dip2px(LINE_HEIGHT)
								* LISTVIEW_VERTICAL_MOST_LINE_NUM;
					} else {
						param.height = (int) (height * (0.7));
					}
				} else {
					param.height = mListViewContent.length * dip2px(LINE_HEIGHT);
				}
			}

			// defaultSelectedStatus, when given, needs at least one entry per item, because the
			// adapter indexes it by row.
			mDialogListViewAdapter = new DialogListViewAdapter(context,
					mListViewContent, mListViewType, defaultSelectedStatus);

			// -1 means no row starts selected.
			if (mInitWhichIsChose != -1) {
				mDialogListViewAdapter.setInitWhichIsSelected(mInitWhichIsChose);
			}
			contentListView.setAdapter(mDialogListViewAdapter);
			contentListView.setVisibility(View.VISIBLE);
			contentListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Clicks change state only in radio and checkbox lists. Every list
							// reports the click; a checkbox list also passes the selection as it
							// stands after this click.
							List<String> selected = getSelected(position);
							if (mListViewType == LISTVIEW_RADIO) {
								mDialogListViewAdapter.setIsCheck(position);
							}
							if (mListViewType == LISTVIEW_CHECKBOX) {
								mDialogListViewAdapter.setIsCheck(position);
							}
							mCustomDialogInterface.onListViewItemSelected(position, selected);
						}
					});
		} else if (mDialogType == DIALOG_TYPE_PROGRESSBAR) {
			LinearLayout progressBarLayout = (LinearLayout) this
					.findViewById(R.id.progressbar);
			progressBarLayout.setVisibility(View.VISIBLE);
			mProgressBar = (ProgressBar) this
					.findViewById(R.id.dialog_progressbar);

			// 设置进度条显示
			mProgressBarTextView = (TextView) this
					.findViewById(R.id.progressbar_content);
			if (mProgressBarContent != null) {
				mProgressBarTextView.setText(mProgressBarContent);
				mProgressBarTextView.setTextColor(context.getResources()
						.getColor(R.color.dialog_text_color));
			}
		} else if (mDialogType == DIALOG_TYPE_CUSTOM_VIEW) {
			// 此处要设置自定义的区域的
			mCustomView = (LinearLayout) this.findViewById(R.id.push_view);

			// The custom height is applied to the whole body layout, not to push_view.
			LinearLayout mainLayout = (LinearLayout) this
					.findViewById(R.id.body_layout);
			ViewGroup.LayoutParams param = mainLayout.getLayoutParams();

			// 根据用户设置，按照默认的长高设置layout
			if (mCustomViewHeight != -1) {
				param.height = mCustomViewHeight;
			}

			// The custom view must be set before the dialog is first shown, must be non-null and
			// must not already have a parent, or addView throws.
			mCustomView.addView(mPushCustomView);
			mCustomView.setVisibility(View.VISIBLE);
		} else {
			// For an unknown type the body stays empty and only a toast reports it.
			Toast.makeText(context, "对话框没有内容", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(int dpValue) {
		// Rounds to the nearest pixel: 50 dp at density 1.5 gives 50 × 1.5 + 0.5 = 75.5, which
		// becomes 75.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns null unless this is a checkbox list, and needs the adapter to exist. Otherwise it
	 * returns the indices, as decimal strings, of rows in state 1. The row at sel is read
	 * inverted, to count a toggle not yet stored; -1 reads the states as they are. Example: states
	 * [1,0,1] give ["0","2"], and with sel 1 they give ["0","1","2"].
	 */
	final List<String> getSelected(int sel) {
		List<String> selected = null;
		if (mListViewType == LISTVIEW_CHECKBOX) {
			selected = new ArrayList<String>();
			for (int i = 0; i < mDialogListViewAdapter.geListArray().size(); i++) {
				if (sel == i) {
					if (mDialogListViewAdapter.geListArray().get(i) == 0)
						selected.add("" + i);
				} else {
					if (mDialogListViewAdapter.geListArray().get(i) == 1)
						selected.add("" + i);
				}
			}
		}
		return selected;
	}

	/**
	 * 
	 * 初始化dialog各个组件
	 */
	private void init() {
		// AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM; clearing it lets an input field in
		// a custom view bring up the soft keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager m = window.getWindowManager();
		WindowManager.LayoutParams wndLayoutPara = window.getAttributes();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		// Captured here because createView uses these for line caps and list height.
		height = d.getHeight();
		width = d.getWidth();

		// 横屏时,宽度为屏幕高度的90%
		if (height <= width) {
			// Width is 90% of the shorter side in both branches, so a 1280×720 screen gives 648 px
			// in either orientation.
			wndLayoutPara.width = (int) (d.getHeight() * 0.9);
		}
		// 竖屏时,宽度为屏幕宽度的90%
		else if (height > width) {
			wndLayoutPara.width = (int) (d.getWidth() * 0.9);
		}
		wndLayoutPara.gravity = Gravity.CENTER;
		window.setAttributes(wndLayoutPara);

		// Runs on every close, including back key and cancel; a dialog made without an interface
		// (the account screens' progress dialogs) has nobody to tell. The button handlers call
		// onDismiss() themselves and then dismiss(), which also lands here; mDismissReported keeps
		// the callback to once per close.
		OnDismissListener listener = new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCustomDialogInterface != null && !mDismissReported) mCustomDialogInterface.onDismiss();
				mDismissReported = false;
				// Clears the adapter's shared state so the next list dialog starts without
				// selections.
				if (mDialogType == DIALOG_TYPE_LISTVIEW) {
					mDialogListViewAdapter.initListView();
					mDialogListViewAdapter.initListArray();
				}
				dismiss();
			}
		};
		setOnDismissListener(listener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_right_btn:
			mCustomDialogInterface.onTitleRightBtnClicked();
			break;
		case R.id.btn_cancel:
			mCustomDialogInterface.onCancelClicked();
			mCustomDialogInterface.onDismiss();
			mDismissReported = true;
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}
			dismiss();
			break;
		case R.id.btn_sure:
			// Text, progress and custom dialogs always report an empty list.
			List<String> isCheck = new ArrayList<String>();
			// 列表对话框时收集选中项
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				if (mListViewType == LISTVIEW_RADIO) {
					// Radio: a single entry holding the index the adapter last drew as selected,
					// or "-1" if none.
					isCheck.add("" + mDialogListViewAdapter.getWitchRadioButton());
				} else if (mListViewType == LISTVIEW_CHECKBOX) {
					isCheck = getSelected(-1);
				}
			}
			// The selection is read before the reset below, which clears both the checkbox states
			// and the radio index.
			mCustomDialogInterface.onSureClicked(isCheck);
			mCustomDialogInterface.onDismiss();
			mDismissReported = true;
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}
			dismiss();
			break;
		case R.id.btn_mid:
			// 恢复列表初始状态
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				// Unlike cancel and sure, the middle button resets the list state before its
				// callbacks run.
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}
			mCustomDialogInterface.onMidBtnClicked();
			mCustomDialogInterface.onDismiss();
			mDismissReported = true;
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before createView looks views up.
		this.setContentView(R.layout.custom_dialog);
		// 从资源中读取横屏时listview和文本的最大显示行数

		LISTVIEW_HORIZONTAL_MOST_LINE_NUM = context.getResources().getInteger(
				R.integer.listview_horizontal_most_line_num);
		TEXT_HORIZONTAL_MOST_LINE_NUM = context.getResources().getInteger(
				R.integer.text_horizontal_most_line_num);

		// Order matters: the resource caps are read first, then init() captures the screen size,
		// and createView() uses both.
		init();
		createView();

	}

	/**
	 * 设置当对话框被取消后的回调接口
	 * 
	 * @param eListener
	 *            取消回调
	 */
	public void onSetCanceListener(DialogInterface.OnCancelListener eListener) {
		// Cancel fires for back key or touch outside, not for the buttons, which call dismiss().
		setOnCancelListener(eListener);
	}

	/**
	 * 设置取消按钮Text显示名称
	 * 
	 * @param btnCancelText
	 */
	public void setBtnCancelText(String btnCancelText) {
		this.btnCancelText = btnCancelText;
		if (btnCancel != null) {
			// Updates the live button once it exists; before that createView applies the stored
			// text.
			btnCancel.setText(btnCancelText);
		}
	}

	/**
	 * 设置中间按钮Text显示名称
	 * 
	 * @param btnMidText
	 */
	public void setBtnMidText(String btnMidText) {
		this.btnMidText = btnMidText;
		if (btnMid != null) {
			btnMid.setText(btnMidText);
		}
	}

	/**
	 * 设置确定按钮的显示名称
	 * 
	 * @param btnSureText
	 */
	public void setBtnSureText(String btnSureText) {
		this.btnSureText = btnSureText;
		if (btnSure != null) {
			btnSure.setText(btnSureText);
		}
	}

	/**
	 * 设置button区域是否显示 默认是显示的
	 * 
	 * @param mSignBtnVisibility
	 */
	public void setButtonVisibility(boolean mSignBtnVisibility) {
		// Read only in createView, so call this before the dialog is shown.
		this.mSignBtnVisibility = mSignBtnVisibility;
	}

	/**
	 * 设置自定义区域的高度
	 * 
	 * @param mCustomViewHeight
	 */
	public void setCustomViewHeight(int mCustomViewHeight) {
		// Pixels applied to the body layout; -1 keeps the layout's height. Read only in
		// createView.
		this.mCustomViewHeight = mCustomViewHeight;
	}

	/**
	 * 设置自定义区域的宽度
	 * 
	 * @param mCustomViewWidth
	 */
	public void setCustomViewWidth(int mCustomViewWidth) {
		this.mCustomViewWidth = mCustomViewWidth;
	}

	/**
	 * 设置各项默认是否勾选
	 */
	public void setDefaultSelectedStatus(boolean[] defaultSelectedStatus) {
		// Once the list exists, this also reloads the adapter states; the array needs an entry per
		// item.
		this.defaultSelectedStatus = defaultSelectedStatus;
		if (mDialogListViewAdapter != null) {
			mDialogListViewAdapter.setdefaultSelectedStatus(defaultSelectedStatus);
		}
	}

	/**
	 * 设置列表显示时，默认选中的是哪项
	 * 
	 * @param initWhichIsChose
	 *            :默认是-1，不为-1时，标记此项为初始状态点中
	 */
	public void setInitWhichIsChose(int initWhichIsChose) {
		this.mInitWhichIsChose = initWhichIsChose;
		Log.d("tar", "mInitWhichIsChose=" + initWhichIsChose);

		// Before the first show the index is only stored, and createView hands it to the adapter.
		if (mDialogListViewAdapter != null) {
			Log.d("tar", "mDialogListViewAdapter!=" + initWhichIsChose);
			mDialogListViewAdapter.setInitWhichIsSelected(mInitWhichIsChose);
		} else {
			Log.d("tar", "mDialogListViewAdapter=null");
		}
	}

	/**
	 * listview中内容的设置
	 * 
	 */
	public void setListViewContent(String[] content) {
		// The content field is read only in createView. Set it right before showing the dialog
		// that uses it.
		mListViewContent = content;
	}

	/**
	 * 设置列表类型
	 * 
	 * @param ListViewType
	 */
	public void setListViewType(int ListViewType) {
		// LISTVIEW_ONLY, LISTVIEW_RADIO or LISTVIEW_CHECKBOX. Read in createView and by the click
		// and sure handlers.
		mListViewType = ListViewType;
	}

	/**
	 * 设置进度条中文本内容
	 * 
	 * @param progressBarContent
	 */
	public void setProgressBarContent(CharSequence progressBarContent) {
		this.mProgressBarContent = progressBarContent;
		if (mProgressBarTextView != null) {
			mProgressBarTextView.setText(progressBarContent);
		}
	}

	/**
	 * 设置进度条显示的外观/样式
	 * 
	 * @param bgName
	 */
	public void setProgressBarDrawableName(String bgName) {
		this.mProgressBarBgName = bgName;
	}

	/**
	 * 对话框自定义区域 的内容
	 * 
	 * @param view
	 */
	public void setPushCustomView(View view) {
		// 需要将此自定义view加入到push_view中
		this.mPushCustomView = view;

		// Once the dialog is built, the view goes straight into push_view; before that, createView
		// adds it.
		if (mCustomView != null) {
			mCustomView.addView(mPushCustomView);
		}
	}

	
	/****
	 * 设置标题控件右侧按钮的背景
	 */
	public void setRightButtonBgName(int ID) {
		// Drawable resource id; 0 keeps the layout's background. Read only in createView.
		this.mTitleRightBtnBgID = ID;
	}

	/**
	 * 按钮结构的对话框： 设置对话框按钮是双按钮还是单按钮
	 * 
	 * @param signBtnDouble
	 *            true为双按钮，false为单按钮,需要配合CustomDialogInterface的onMidBtnClicked返回调试使用
	 */
	public void setSignBtnDouble(boolean signBtnDouble) {
		// false shows the middle button alone, reported via onMidBtnClicked. Read only in
		// createView.
		this.mSignBtnDouble = signBtnDouble;
	}

	/***
	 * 标题栏右侧是否显示按钮
	 * 
	 * @param signRightBtnVisibility
	 *            默认是不显示的
	 */
	public void setSignRightBtnVisibility(boolean signRightBtnVisibility) {
		this.mSignRightBtnVisibility = signRightBtnVisibility;
	}

	/**
	 * 文本显示对话框内容
	 * 
	 * @param textContent
	 */
	public void setTextContent(CharSequence textContent) {
		this.mTextContent = textContent;
		if (contentTextView != null) {
			contentTextView.setText(mTextContent);
		}
	}

	public void setTextContentGravity(int gravity) {
		this.mGravity = gravity;
		if (contentTextView != null) {
			contentTextView.setGravity(gravity);
		}
	}

	/**
	 * 设置对话框标题栏名称：推荐使用此方法
	 * 
	 * @param mTitleName
	 */
	@Override
	public void setTitle(int mTitleName) {
		// Overrides Dialog.setTitle(int) to fill the custom header instead of the window title. At
		// build time a title set through setTitleName still takes precedence.
		this.mTitleNameId = mTitleName;
		if (mTitleTextView != null) {
			mTitleTextView.setText(mTitleName);
		}
	}

	/**
	 * 
	 * @param mTitleBgName
	 */
	public void setTitleDrawableId(String mTitleBgName) {
		this.mTitleBgName = mTitleBgName;
	}

	/**
	 * 
	 * @param name
	 */
	public void setTitleName(Spanned name) {
		// A Spanned argument selects this overload; the effect matches the CharSequence version.
		this.mTitleName = name;
		if (mTitleTextView != null) {
			mTitleTextView.setText(name);
		}
	}

	/**
	 * 设置对话框标题栏名称
	 * 
	 * @param mTitleName
	 */
	public void setTitleName(CharSequence mTitleName) {
		this.mTitleName = mTitleName;
		if (mTitleTextView != null) {
			mTitleTextView.setText(mTitleName);
		}
	}

	/**
	 * 设置标题栏名称
	 * 
	 * @param mTitleName
	 * @param mTitleTextViewGravity
	 *            标题栏显示位置 Gravity.CENTER_HORIZONTAL 水平居中
	 */
	public void setTitleName(CharSequence mTitleName, int mTitleTextViewGravity) {
		this.mTitleName = mTitleName;
		// The gravity is stored too, so it also applies when the header is built later.
		this.mTitleTextViewGravity = mTitleTextViewGravity;

		if (mTitleTextView != null) {
			mTitleTextView.setText(mTitleName);
			mTitleTextView.setGravity(mTitleTextViewGravity);
		}
	}

	/**
	 * 设置title区域是否显示
	 * 
	 * @param mSignTitleVisibility
	 */
	public void setTitleVisibility(boolean mSignTitleVisibility) {
		this.mSignTitleVisibility = mSignTitleVisibility;
	}

}
