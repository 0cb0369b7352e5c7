/*
 * Shows the user's profile page: the average driving score with a star rating, total mileage, the
 * home and company entries, counts for driving records, favorites, history and 3D scenes, the
 * first few favorites and the first driving records. onCreate restores state kept in
 * MileageManager's extras, binds views in initViews, styles them in applyTheme, registers for
 * mileage callbacks and loads data through initAccount and reloadData. refreshView rebuilds all
 * text and visibility from the shared fields poiList, drivingRecords and mileageData, and it runs
 * after every reload, resume and mileage callback. The onClick paths shown here record the next
 * screen on ActivityHistoryStack, start it and finish this page, while long presses and some taps
 * open the numbered dialogs built in onCreateDialog.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.drivingrecord.DrivingRecordActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingRecordSingleView;
import com.autonavi.xmgd.drivingrecord.DrivingResult;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.mileage.MileageCallback;
import com.autonavi.xmgd.mileage.MileageData;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.user.MyPhotoUtils;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 个人中心页面
 */
public class ProfileActivity extends GDActivity
    implements
    MileageCallback, View.OnClickListener, View.OnLongClickListener
{
	private TextView titleLabel; //标题标签
    private TextView scoreText; //分数文本
    private TextView ratingLabel; //评分标签
    private TextView mileageUnitText; //里程单位文本
    private TextView mileageText; //里程文本
    private TextView homeLabel; //"家"标签
    private TextView homeName; //家的名称
    private TextView companyLabel; //"公司"标签
    private TextView companyName; //公司的名称
    private TextView usernameText; //用户名
    private TextView driverRecordText; //驾驶记录文本
    private TextView statText1; //统计文本1
    private TextView statText2; //统计文本2
    private TextView statText3; //统计文本3
    private TextView statText4; //统计文本4
    private TextView logoutLink; //注销链接
    
    
    //个人头像
    private ImageView avatarImage;
    //家的图标
    private ImageView homeIcon;
    //公司的图标
    private ImageView companyIcon;
    //驾驶记录图标
    private ImageView driverBadge;
    //收藏
    private ImageView statBadge1;
    //历史
    private ImageView statBadge2;
    //3D实景
    private ImageView statBadge3;
    //批量备份
    private ImageView statBadge4;
    //评分星级
    private RatingBar ratingBar;
    
    //家
    private LinearLayout homeLayout;
    //公司
    private LinearLayout companyLayout;
    //收藏
    private LinearLayout statRow1;
    //历史
    private LinearLayout statRow2;
    //3D实景
    private LinearLayout statRow3;
    //批量备份
    private LinearLayout statRow4;
    //收藏的图标
    private ImageView statIcon1;
    //历史的图标
    private ImageView statIcon2;
    //3D实景的图标
    private ImageView statIcon3;
    //批量备份的图标
    private ImageView statIcon4;
    
    //Poi第一行
    private LinearLayout poiRow1;
    //Poi第二行
    private LinearLayout poiRow2;
    //Poi第三行
    private LinearLayout poiRow3;
    //Poi第四行
    private LinearLayout poiRow4;
    //Poi名称文本1
    private TextView poiName1;
    //Poi名称文本2
    private TextView poiName2;
    //Poi名称文本3
    private TextView poiName3;
    //Poi更多的
    private TextView poiMoreText;
    //Poi标识图标1
    private ImageView poiIcon1;
    //Poi标识图标2
    private ImageView poiIcon2;
    //Poi标识图标3
    private ImageView poiIcon3;
    
    //驾驶记录框 
    private LinearLayout driverRecordRow;
    //驾驶记录1
    private DrivingRecordSingleView recordView1;
    //驾驶记录2
    private DrivingRecordSingleView recordView2;
    //驾驶记录3
    private DrivingRecordSingleView recordView3;
    //驾驶记录更多
    private LinearLayout recordMoreRow;
    
    //登陆、同步按钮
    private Button loginButton;
    
    //驾驶记录图标
    private ImageView driverIcon;
    
    //是否已上传里程
    private boolean isUpload;
    //里程信息的实体
    private MileageData mileageData;
    //Poi信息列表
    private ArrayList<PoiInfo> poiList;
    //是否删除 Home 或者 Company
    boolean deleteHomeOrCompany = false;
    //进度对话框
    private CustomDialog progressDialog;
    //已选中的Poi
    PoiInfo selectedPoi;
    //防止多次按下返回键
    private boolean exiting = false;
    //控件是否已初始化
    private boolean initialized = false;
    //发送消息Handler
    private Handler handler;
    
    /**
     * Null until initAccount runs from onCreate, and set again in onRestart; logout and the login
     * branch of onActivityResult use it directly, so they rely on initAccount having run, while
     * case 1008 of onCreateDialog falls back to an empty user name when it is still null.
     */
    private GDAccountLogic accountLogic;
	/**
	 * Loaded in reloadData and again on every onResume; refreshView, openDrivingRecords and
	 * openRecordDetail all read it and treat null like an empty list. Its first three entries fill
	 * recordView1 to recordView3, and a fourth entry only makes the "more" row appear.
	 */
	private ArrayList<DrivingResult> drivingRecords;
	/**
	 * Rebuilt by each refreshView in a fixed order: index 0 driving records, 1 favorites, 2
	 * history, 3 3D scenes, 4 batch backup. The text and icon updates read it by those fixed
	 * indices, so adding or reordering a row means changing both places together.
	 */
	ArrayList<ProfileMenuItem> profileRows = new ArrayList<ProfileMenuItem>();
	
    //裁剪图片的尺寸
    private int cropSize = 720;
	
	/**
	 * Set in onCreate right after setContentView and before initViews and applyTheme, which both
	 * read resources through it.
	 */
	private Resources m_res;
	
    /**
     * Set to this activity in initAccount; logout and the 1002 branch of onActivityResult use it
     * for toasts, so they depend on initAccount having run first.
     */
    Context appContext;
    int mapRequestCode;
    
    /**
     * Being static, the path is shared by all instances and outlives any one of them, so a page
     * recreated while the picker or crop screen is open still finds it. startPhotoActivity3 writes
     * it before each launch, and onActivityResult reads it for request codes 1001 and 1002.
     */
    private static String photoFilePath; //保存图像的路径
    
    /**
     * The handler is built in the constructor so it already exists when initAccount and onRestart
     * pass it to GDAccountLogic; it is given this activity as its target.
     */
    public ProfileActivity()
    {
    	handler = new  ProfileMessageHandler(this);
    }
    
    /**
     * Acts on a tap on favorite p_index, which must be a valid index into poiList. selectedPoi is
     * set first because onCreateDialog case 3 reads its coordinate. When PoiManager reports map
     * data for that coordinate, the favorite list goes to the map screen and this page finishes;
     * otherwise dialog 3 offers a data download.
     */
    void onIndexSelected(int p_index)
    {
            selectedPoi = poiList.get(p_index);

        if (PoiManager.getInstance()!= null)
        {
            if (PoiManager.getInstance().hasMapData(selectedPoi.Coord))
            {
                PoiUnion l_POIUnion = new PoiUnion();
                l_POIUnion.setIndex(p_index);
                // The whole favorite list is sent as an array together with p_index, so the
                // receiver gets every favorite plus which one was tapped, not only the selected
                // entry.
                l_POIUnion.setPois(poiList.toArray(new NaviPoi[poiList.size()]));
                l_POIUnion.setTitle(Tool.getString(this, R.string.favorite));
    			Intent intent = new Intent();
    			// The intent is addressed by package and action rather than by class, and the
    			// extras carry the POI union, type 0 and this class's name as the back target.
    			intent.setPackage("com.autonavi.xmgd.navigator.tob");
    			intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("poi_union", l_POIUnion);
    			bundle.putInt("poi_type", 0);
    			bundle.putString("poi_back_name", ProfileActivity.class.getName());
    			intent.putExtras(bundle);
    			// The intent is recorded on ActivityHistoryStack before it is started, and this
    			// page then finishes, so returning goes through that stack rather than through
    			// this activity instance.
    			ActivityHistoryStack.getInstance().pushIntent(intent);
    			startActivity(intent);
    			this.finish();
            }
            else
            {
                // Android creates managed dialog 3 through onCreateDialog on the first
                // showDialog(3) only and reuses that dialog on later calls unless it is removed.
                showDialog(3);

            }
        }
        else
        {
        	// A duration of 0 is the value of Toast.LENGTH_SHORT.
        	Toast.makeText(this, "小航出现了个小问题^-^", 0).show();
        }

    }
    
    /**
     * @description 恢复页面状态
     */
    private void restoreState(Bundle p_data)
    {
    	// Reads back the four values saveState wrote, under the same keys. A missing key yields
    	// false or null, so a bundle without them leaves isUpload and deleteHomeOrCompany false
    	// and mileageData and selectedPoi null, as on a fresh start.
    	isUpload = p_data.getBoolean("mIsUpload");
    	mileageData = (MileageData)p_data.getSerializable("mMileageData");
    	deleteHomeOrCompany = p_data.getBoolean("mDeleteHomeOrCompany");
    	selectedPoi = (PoiInfo)p_data.getSerializable("poi");
    }
    
    /**
     * Fills one record slot and makes it visible; a null view is skipped. refreshView calls
     * hideRecordViews first, so only the slots bound here end up shown.
     */
    private void bindRecord(DrivingRecordSingleView view, DrivingResult record)
    {
    	if ((view != null))
    	{
    		view.setDrivingResult(record);
    		view.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * @description 显示头像
     */
    private void showAvatar(String userName){
		// The avatar file is the shared photo directory plus the per-user name from
		// MyPhotoUtils.getPhotoFileName; deleteProfilePoi builds its path the same way, so both
		// must change together.
		String fileName = MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/" + MyPhotoUtils.getPhotoFileName(userName);
		File file = new File(fileName);
		if(file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			// The decoded bitmap is rounded using the imageSize dimension converted to whole
			// pixels; when the file does not exist the bundled default image is shown instead.
			avatarImage.setImageBitmap(Tool.GetRoundedCornerBitmap(bitmap, (int)m_res.getDimension(R.dimen.imageSize)));
		}else{
			showDefaultAvatar();
		}
	}
    
    /**
     * Stores the four restorable fields on the MileageManager singleton instead of in the system
     * bundle, and onCreate reads them back through getExtras, so they survive a recreate for as
     * long as that singleton lives. When no MileageManager exists, nothing is saved.
     */
    final void saveState()
    {
    	if ((MileageManager.peekInstance() != null))
    	{
    		Bundle bundle = new Bundle();
    		bundle.putBoolean("mIsUpload", isUpload);
    		bundle.putSerializable("mMileageData", mileageData);
    		bundle.putBoolean("mDeleteHomeOrCompany", deleteHomeOrCompany);
    		bundle.putSerializable("poi", selectedPoi);
    		MileageManager.peekInstance().setExtras(bundle);
    	}
    }
    
    /**
     * Opens the detail screen for the record at index, which must be below drivingRecords.size().
     * The record's file url is handed over through DrivingRecordLogic.setCacheFileurl, not as an
     * intent extra, and the detail screen is pushed on ActivityHistoryStack before this page
     * finishes.
     */
    private void openRecordDetail(int index)
    {
    	if (drivingRecords != null)
    	{
    		Intent intent = new Intent(this, DrivingRecordDetailActivity.class);
    		ActivityHistoryStack.getInstance().pushAction(DrivingRecordDetailActivity.class.getName());
    		long fileUrl = drivingRecords.get(index).getFileurl();
    		DrivingRecordLogic.getInstance().setCacheFileurl(fileUrl);
    		startActivity(intent);
    		finish();
    	}
    }
    
    /**
     * @description 开始选择图片
     */
    private void startPhotoPick(String p_userName)
    {
    	// Launches the gallery picker with request code 1002 and records this user's new
    	// camera-photo path, the same path buildPickIntent passes on, as the file onActivityResult
    	// will decode.
    	startPhotoActivity3(buildPickIntent(p_userName), 1002, MyPhotoUtils.pathForNewCameraPhoto(p_userName));
    }
    
    /**
     * @description 开始裁剪图片
     */
    private void startPhotoCrop(String p_CameraSrcFileName, String p_CameraDstFileName)
    {
    	// Input and output URIs are both built from p_CameraSrcFileName, so the crop writes back
    	// to the file that photoFilePath names when the 1002 result arrives.
    	Uri uriPhoto = Uri.fromFile(new File(p_CameraSrcFileName));
		Uri uriCameraCropedFile = Uri.fromFile(new File(p_CameraSrcFileName));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriPhoto, "image/*");
		MyPhotoUtils.addGalleryIntentExtras(intent, uriCameraCropedFile, cropSize);
		startPhotoActivity3(intent, 1002, p_CameraSrcFileName);
    }
    
    /**
     * @description 创建简单的图片选择图片
     */
    private Intent buildPickIntent(String p_userName)
	{
		// The URI for this user's photo path, together with cropSize (720), is passed to
		// addGalleryIntentExtras; startPhotoPick records the same pathForNewCameraPhoto value, so
		// onActivityResult decodes from that file.
		String l_pathForNewGalleryPhoto = MyPhotoUtils.pathForNewCameraPhoto(p_userName);
		//构造一个Uri对象
		Uri uriGalleryPickedResultFile = Uri.fromFile(new File(l_pathForNewGalleryPhoto));
		Intent intent = new Intent(Intent.ACTION_PICK, null); //注意第二个参数
		intent.setType("image/*"); //可选择的数据类型
		MyPhotoUtils.addGalleryIntentExtras(intent, uriGalleryPickedResultFile, cropSize);
		return intent;
	}
    
    /**
     * Binds every view field and attaches the listeners. The driver, stat and POI rows reuse one
     * row layout, so their icons and texts are looked up inside each row by the shared child ids
     * rather than across the whole page. initialized is set only after all the lookups, and
     * refreshView returns early until then.
     */
    private void initViews()
    {
    	ImageButton backButton = (ImageButton)findViewById(R.id.headbar_left);
    	
    	backButton.setImageDrawable(m_res.getDrawable(R.drawable.ic_bar_back));
    	backButton.setBackgroundDrawable(m_res.getDrawable(R.drawable.btn_back));
    	backButton.setOnClickListener(new ProfileBackKeyListener(this));
    	
    	loginButton = (Button)findViewById(R.id.profileLoginButton);
    	loginButton.setOnClickListener(new ProfileRefreshListener(this));
    	
    	logoutLink = (TextView)findViewById(R.id.profileLogoutLink);
    	logoutLink.setOnClickListener(new ProfileEditListener(this));
    	
    	statRow1 = (LinearLayout)findViewById(R.id.profileStatRow1);
    	statRow2 = (LinearLayout)findViewById(R.id.profileStatRow2);
    	statRow3 = (LinearLayout)findViewById(R.id.profileStatRow3);
    	statRow4 = (LinearLayout)findViewById(R.id.profileStatRow4);
    	
    	statIcon1 = (ImageView)statRow1.findViewById(R.id.profileLinearLayoutImageView);
    	statIcon2 = (ImageView)statRow2.findViewById(R.id.profileLinearLayoutImageView);
    	statIcon3 = (ImageView)statRow3.findViewById(R.id.profileLinearLayoutImageView);
    	statIcon4 = (ImageView)statRow4.findViewById(R.id.profileLinearLayoutImageView);
    	
    	poiRow1 = (LinearLayout)findViewById(R.id.profileRow1);
    	poiRow2 = (LinearLayout)findViewById(R.id.profileRow2);
    	poiRow3 = (LinearLayout)findViewById(R.id.profileRow3);
    	poiRow4 = (LinearLayout)findViewById(R.id.profileRow4);
    	
    	poiName1 = (TextView)poiRow1.findViewById(R.id.profileLinearLayoutTextView_1);
    	poiName2 = (TextView)poiRow2.findViewById(R.id.profileLinearLayoutTextView_1);
    	poiName3 = (TextView)poiRow3.findViewById(R.id.profileLinearLayoutTextView_1);
    	poiMoreText = (TextView)poiRow4.findViewById(R.id.profileMoreTextView);
    	
    	poiIcon1 = (ImageView)poiRow1.findViewById(R.id.profileLinearLayoutImageView_1);
    	poiIcon2 = (ImageView)poiRow2.findViewById(R.id.profileLinearLayoutImageView_1);
    	poiIcon3 = (ImageView)poiRow3.findViewById(R.id.profileLinearLayoutImageView_1);
    	
    	driverRecordRow = (LinearLayout)findViewById(R.id.profileDriverRecordRow);
    	// This activity's own onClick handles the driver row, the three record slots and the
    	// record "more" row; every other row gets its own listener object further down.
    	driverRecordRow.setOnClickListener(this);
    	
    	recordView1 = (DrivingRecordSingleView)findViewById(R.id.profileRecord1);
    	recordView1.setOnClickListener(this);
    	
    	recordView2 = (DrivingRecordSingleView)findViewById(R.id.profileRecord2);
    	recordView2.setOnClickListener(this);
    	
    	recordView3 = (DrivingRecordSingleView)findViewById(R.id.profileRecord3);
    	recordView3.setOnClickListener(this);
    	
    	recordMoreRow = (LinearLayout)findViewById(R.id.profileRecordMoreRow);
    	recordMoreRow.setOnClickListener(this);
    	
    	// driverIcon and the red-point hint below both need driverRecordRow, so these lines must
    	// stay after that row is found.
    	driverIcon = (ImageView)driverRecordRow.findViewById(R.id.profileLinearLayoutImageView);
    	
    	//显示“驾驶记录”的新功能红点提示信息
    	showDriverRecordHint();

    	titleLabel = (TextView)findViewById(R.id.profileTitle);
    	
    	scoreText = (TextView)findViewById(R.id.profileRatingScore);
    	
    	ratingLabel = (TextView)findViewById(R.id.profileRatingLabel);
    	
    	mileageUnitText = (TextView)findViewById(R.id.profileMileageUnit);
    	
    	mileageText = (TextView)findViewById(R.id.profileMileageText);
    	
    	homeLabel = (TextView)findViewById(R.id.profileHomeLabel);
    	
    	homeName = (TextView)findViewById(R.id.profileHomeName);
    	
    	companyLabel = (TextView)findViewById(R.id.profileCompanyLabel);
    	
    	companyName = (TextView)findViewById(R.id.profileCompanyName);
    	
    	usernameText = (TextView)findViewById(R.id.profileUsername);
    	
    	driverRecordText = (TextView)driverRecordRow.findViewById(R.id.profileLinearLayoutTextView);
    	
    	statText1 = (TextView)statRow1.findViewById(R.id.profileLinearLayoutTextView);
    	
    	statText2 = (TextView)statRow2.findViewById(R.id.profileLinearLayoutTextView);
    	
    	statText3 = (TextView)statRow3.findViewById(R.id.profileLinearLayoutTextView);
    	
    	statText4 = (TextView)statRow4.findViewById(R.id.profileLinearLayoutTextView);
    	
    	homeLayout = (LinearLayout)findViewById(R.id.profileHomeLayout);
    	// Long presses on the home and company rows go to onLongClick, which may show dialog 2;
    	// short taps on the same rows go to the listener objects set at the end of this method.
    	homeLayout.setOnLongClickListener(this);
    	
    	companyLayout = (LinearLayout)findViewById(R.id.profileCompanyLayout);
    	companyLayout.setOnLongClickListener(this);
    	
    	avatarImage = (ImageView)findViewById(R.id.profileAvatarImage);
    	
    	homeIcon = (ImageView)findViewById(R.id.profileHomeIcon);
    	
    	companyIcon = (ImageView)findViewById(R.id.profileCompanyIcon);
    	
    	driverBadge = (ImageView)driverRecordRow.findViewById(R.id.profileLinearLayoutRightImageView);
    	
    	statBadge1 = (ImageView)statRow1.findViewById(R.id.profileLinearLayoutRightImageView);
    	
    	statBadge2 = (ImageView)statRow2.findViewById(R.id.profileLinearLayoutRightImageView);
    	
    	statBadge3 = (ImageView)statRow3.findViewById(R.id.profileLinearLayoutRightImageView);
    	
    	statBadge4 = (ImageView)statRow4.findViewById(R.id.profileLinearLayoutRightImageView);
    	
    	ratingBar = (RatingBar)this.findViewById(R.id.profileRatingBar);
    	
    	initialized = true;
    	
    	avatarImage.setOnClickListener(new ProfileLoginCheckListener(this));
    	
    	statRow1.setOnClickListener(new ProfileFavoritesListener(this));
    	
    	poiRow4.setOnClickListener(new ProfileLoadListener(this));
    	
    	statRow2.setOnClickListener(new ProfileHistoryListener(this));
    	
    	statRow3.setOnClickListener(new ProfileCameraListener(this));
    	
    	statRow4.setOnClickListener(new ProfileBackupListener(this));
    	
    	homeLayout.setOnClickListener(new ProfileHomeListener(this));
    	
    	companyLayout.setOnClickListener(new ProfileCompanyListener(this));
    	
    	poiRow1.setOnClickListener(new ProfileFirstTabListener(this));
    	
    	poiRow2.setOnClickListener(new ProfileSecondTabListener(this));
    	
    	poiRow3.setOnClickListener(new ProfileThirdTabListener(this));
    }
    
    /**
     * Opens the favorites list with target 0, packed in a nested bundle under the key "bundle". It
     * records the screen on ActivityHistoryStack and clears PageStateManager's traffic bundle
     * before starting it, then finishes this page.
     */
    final void openFavorites()
    {
    	ActivityHistoryStack.getInstance().pushAction(Favorite.class.getName());
    	PageStateManager.getInstance().setTrafficBundle(null);
    	Bundle bundle = new Bundle();
		bundle.putInt("target",0);
		Intent intent = new Intent(this, Favorite.class);
		intent.putExtra("bundle",bundle);
		startActivity(intent);
		finish();
    }
    
    /**
     * Works at most once per instance: isUpload is set before the checks, so even when the upload
     * is skipped because one is already running or nobody is logged in, later calls return at
     * once. saveState and restoreState carry the flag across a recreate, so a recreated page does
     * not ask again.
     */
    private void requestMileage()
    {
    	if (isUpload)
    	{
    		return;
    	}
    	
    	isUpload = true;
        if(MileageManager.isUploading() == false &&
        		GDAccount_Global.isLogin == true)
        {
        	//上传里程
            MileageManager.peekInstance().uploadMileage(getApplication(), this);
        }
    }
    
    /**
     * Rebuilds the page from poiList, drivingRecords and mileageData, plus fresh queries to
     * PoiManager and DrivingRecordLogic for the score, the counts and the home and company
     * entries. It does not reload poiList or drivingRecords; reloadData and onResume do that
     * before calling it.
     */
    final void refreshView()
    {
    	if (!initialized)
        {
            return;
        }
        
        //设置登陆、注销按钮与登陆连接的显示
        if (!GDAccount_Global.isLogin)
        {
            logoutLink.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
        }
        else
        {
        	logoutLink.setVisibility(View.VISIBLE);
        	loginButton.setVisibility(View.VISIBLE);
        }
        
        //获取里程
        if (mileageData == null)
        {
        	// Falls back to MileageManager's cached data when neither a callback nor restored
        	// state has supplied any; getTotalMileage below needs mileageData to be non-null.
        	mileageData = MileageManager.peekInstance().getMileageData();
        }
        
        //显示安全评分
        int solved = (int)DrivingRecordLogic.getInstance().getAverageScore(this, NaviApplication.userid);
        scoreText.setText(solved + "");
        ratingBar.setRating(Tool.getStarNum(solved));
        //显示里程
        int totalMileage = mileageData.getTotalMileage();
        // The number text comes from Tool.getStrWithoutUnit. A string longer than four characters
        // switches to the smaller mileageSize2 dimension, so "12345" uses mileageSize2 and "1234"
        // uses mileageSize1. The unit is chosen from the raw value: 1000 or less picks the metre
        // string, 1001 and up the kilometre string.
        String mileageStr = Tool.getStrWithoutUnit(totalMileage);
        if (mileageStr.length() > 4){
        	mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.mileageSize2));
        }else{
        	mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.mileageSize1));
        }
        mileageText.setText(mileageStr);
        //区分米和千米
        if (totalMileage > 1000)
        {
        	mileageUnitText.setText(R.string.distanceKm);
        }
        else
        {
        	mileageUnitText.setText(R.string.distanceM);
        }
        
        // Cleared on every call so the list holds exactly the five rows added below, at the
        // indices the setters after them read.
        profileRows.clear();

        //添加驾驶记录
	    ProfileMenuItem menuItem = new ProfileMenuItem(this);
	    menuItem.title = Tool.getString(this, R.string.drivingRecord);
	    // drivingNum is reused as the count for each of the first four rows. A count of 0 shows
	    // the "none" string and disables that row's icon; any other count is formatted with
	    // R.string.items, so 3 records give getString(R.string.items, 3) and an enabled icon.
	    int drivingNum = 0;
	    if (drivingRecords != null)
	    {
	    	drivingNum = drivingRecords.size();
	    }
	    if (drivingNum == 0)
	    {
	    	menuItem.summary = Tool.getString(this, R.string.none);
		    menuItem.enabled = false;
	    }
	    else
	    {
	    	menuItem.summary = getString(R.string.items, drivingNum);
		    menuItem.enabled = true;
	    }
	    profileRows.add(menuItem);
	    
	    //添加收藏
	    menuItem = new ProfileMenuItem(this);
	    menuItem.title = Tool.getString(this, R.string.favorite);
	    drivingNum = PoiManager.getInstance().getFavoriteCount(NaviApplication.userid);
	    if (drivingNum == 0)
	    {
	    	menuItem.summary = Tool.getString(this, R.string.none);
		    menuItem.enabled = false;
	    }
	    else
	    {
	    	menuItem.summary = getString(R.string.items, drivingNum);
		    menuItem.enabled = true;
	    }
	    profileRows.add(menuItem);
	    
	    //添加历史
	    menuItem = new ProfileMenuItem(this);
	    menuItem.title = Tool.getString(this, R.string.historyTitle);
	    drivingNum = PoiManager.getInstance().listPoiRecords(NaviApplication.userid).size();
	    if (drivingNum == 0)
	    {
	    	menuItem.summary = Tool.getString(this, R.string.none);
		    menuItem.enabled = false;
	    }
	    else
	    {
	    	menuItem.summary = getString(R.string.items, drivingNum);
		    menuItem.enabled = true;
	    }
	    profileRows.add(menuItem);
	    
	    //添加3D实景
	    menuItem = new ProfileMenuItem(this);
	    menuItem.title = Tool.getString(this, R.string.ThreeDSceneTitle);
	    drivingNum = PoiManager.getInstance().countSafePois(NaviApplication.userid);
	    if (drivingNum == 0)
	    {
	    	menuItem.summary = Tool.getString(this, R.string.none);
		    menuItem.enabled = false;
	    }
	    else
	    {
	    	menuItem.summary = getString(R.string.items, drivingNum);
		    menuItem.enabled = true;
	    }
	    profileRows.add(menuItem);
	    
	    //添加批量备份
	    menuItem = new ProfileMenuItem(this);
	    menuItem.title = Tool.getString(this, R.string.healthyBody);
	    // The batch-backup row has no count: its summary is empty and it is always enabled, so its
	    // text becomes the title followed by one space.
	    menuItem.summary = "";
	    menuItem.enabled = true;
	    profileRows.add(menuItem);
	    
	    //设置驾驶记录
	    driverRecordText.setText(profileRows.get(0).title + " " + profileRows.get(0).summary);
	    //设置收藏
	    statText1.setText(profileRows.get(1).title + " " + profileRows.get(1).summary);
	    //设置历史
	    statText2.setText(profileRows.get(2).title + " " + profileRows.get(2).summary);
	    //设置3D实景
	    statText3.setText(profileRows.get(3).title + " " + profileRows.get(3).summary);
	    //设置批量备份
	    statText4.setText(profileRows.get(4).title + " " + profileRows.get(4).summary);
	    //驾驶记录开关
	    driverIcon.setEnabled(profileRows.get(0).enabled);
	    //收藏的开关
	    statIcon1.setEnabled(profileRows.get(1).enabled);
	    //历史的开关
	    statIcon2.setEnabled(profileRows.get(2).enabled);
	    //3D实景的开关
	    statIcon3.setEnabled(profileRows.get(3).enabled);
	    //批量备份的开关
	    statIcon4.setEnabled(profileRows.get(4).enabled);
	    
        //获取家的位置
	    PoiInfo poi = PoiManager.getInstance().findFavorite(NaviApplication.userid);
        
	    //参数字符串
        String text = Tool.getString(this, R.string.btnSet1);
        // The label is the favorite's name when it has one and the btnSet1 string otherwise, while
        // the colour depends only on whether the entry exists; a home entry with a null name
        // therefore shows btnSet1 in blue.
        if (poi != null && poi.szName != null)
        {
        	text = poi.szName;
        }
        
        if (poi != null){
        	homeName.setTextColor(m_res.getColor(R.color.text_blue));
        }else{
        	homeName.setTextColor(m_res.getColor(R.color.text_gray));
        }
        
        homeName.setText(text);
        
        // The company entry follows the same rules, using findFavoriteTypeThree in place of
        // findFavorite.
        poi = PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
        text = Tool.getString(this, R.string.btnSet1);
        if (poi != null && poi.szName != null)
        {
        	text = poi.szName;
        }
        
        if (poi != null){
        	companyName.setTextColor(m_res.getColor(R.color.text_blue));
        }else{
        	companyName.setTextColor(m_res.getColor(R.color.text_gray));
        }
        
        companyName.setText(text);
        
        //先隐藏Poi行
        findViewById(R.id.profileRow1line).setVisibility(View.GONE);
        findViewById(R.id.profileRow2line).setVisibility(View.GONE);
        findViewById(R.id.profileRow3line).setVisibility(View.GONE);
        findViewById(R.id.profileRow4line).setVisibility(View.GONE);
        // All four POI rows and their divider lines are hidden first, and the count tests below
        // show them again, so rows left from an earlier, longer list do not stay visible.
        poiRow4.setVisibility(View.GONE);
        poiRow3.setVisibility(View.GONE);
        poiRow2.setVisibility(View.GONE);
        poiRow1.setVisibility(View.GONE);
        
        int poiNum;
        if (poiList != null)
        {
            poiNum = poiList.size();
            // The tests are independent, not else-if. With 5 favorites all four rows show and row
            // 4 reads "more"; with 2 favorites only rows 1 and 2 show. Row 4 is the "more" entry,
            // never a fourth favorite.
            if (poiNum > 3)
            {
            	findViewById(R.id.profileRow4line).setVisibility(View.VISIBLE);
            	poiRow4.setVisibility(View.VISIBLE);
           	 	poiMoreText.setText(R.string.more);
            }

            if (poiNum > 2)
            {
            	findViewById(R.id.profileRow3line).setVisibility(View.VISIBLE);
            	poiRow3.setVisibility(View.VISIBLE);
                PoiInfo l_PoiInfo = poiList.get(2);
                poiName3.setText(l_PoiInfo.szName);
                poiIcon3.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
            }

            if (poiNum > 1)
            {
            	findViewById(R.id.profileRow2line).setVisibility(View.VISIBLE);
            	poiRow2.setVisibility(View.VISIBLE);
                PoiInfo l_PoiInfo = poiList.get(1);
                poiName2.setText(l_PoiInfo.szName);
                poiIcon2.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
            }

            if (poiNum > 0)
            {
            	findViewById(R.id.profileRow1line).setVisibility(View.VISIBLE);
            	poiRow1.setVisibility(View.VISIBLE);
                PoiInfo l_PoiInfo = poiList.get(0);
                poiName1.setText(l_PoiInfo.szName);
                poiIcon1.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
            }
        }

        // Record slots are hidden before binding, so a shorter list leaves no stale slot visible.
        hideRecordViews();
        if (drivingRecords != null)
        {
        	int l_Count = drivingRecords.size();
            if (l_Count > 0)
            {
            	// The first three records fill recordView1 to recordView3 and show their divider
            	// lines. On reaching a fourth record the "more" row appears in blue and the method
            	// returns, so later records are never read. With 5 records, slots 1 to 3 are
            	// filled and "more" appears at i = 3.
            	for (int i = 0; i < l_Count; ++i)
                {
                    if (0 == i)
                    {
                        bindRecord(recordView1,drivingRecords.get(i));
                        findViewById(R.id.profileRecord1line).setVisibility(View.VISIBLE);
                    }
                    else if (1 == i)
                    {
                        bindRecord(recordView2,drivingRecords.get(i));
                        findViewById(R.id.profileRecord2line).setVisibility(View.VISIBLE);
                    }
                    else if (2 == i)
                    {
                        bindRecord(recordView3,drivingRecords.get(i));
                        findViewById(R.id.profileRecord3line).setVisibility(View.VISIBLE);
                        findViewById(R.id.profileRecord3line2).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        recordMoreRow.setVisibility(View.VISIBLE);
                        //设置“更多”
                        TextView l_TextView = (TextView)recordMoreRow.findViewById(R.id.profileMoreTextView);
                        l_TextView.setText(R.string.more);
                        l_TextView.setTextColor(m_res.getColor(R.color.text_blue));
                        return;
                    }
                }
            }
        }
    }
    
    private void hideRecordViews()
    {
    	recordView1.setVisibility(View.GONE);
    	recordView2.setVisibility(View.GONE);
    	recordView3.setVisibility(View.GONE);
        recordMoreRow.setVisibility(View.GONE);
    }
    
    /**
     * Must run after initViews, because reloadData ends in refreshView and writes usernameText,
     * loginButton and the avatar view. It registers this page's handler with GDAccountLogic before
     * loading.
     */
    private void initAccount()
    {
    	appContext = this;
        accountLogic = GDAccountLogic.getInstance(getApplication());
        //设置消息处理
        accountLogic.setHandler(handler);
        reloadData();
    }
    
    /**
     * Request code 5 is matched in onActivityResult, which sets the handler again and reloads data
     * on RESULT_OK.
     */
    final void login()
    {
    	ThirdPartyStastics.onEvent("User_Login");
        startActivityForResult(new Intent(this, GDAccount.class), 5);
    }
    
    /**
     * Without a network connection it removes dialog 1005, whether or not that dialog is showing,
     * shows a short network toast and returns. Otherwise it passes the current user id to
     * GDAccountLogic.loginOut.
     */
    final void logout()
    {
    	ThirdPartyStastics.onEvent("User_written_off");
        String userid = accountLogic.getUserid();
        //判断手机网络是否可用
        if(!Tool.getTool().isConnectInternet(this))
        {
        	//删除对话框
            removeDialog(1005);
            //进行提示
            Toast.makeText(appContext, getString(R.string.networkProblem), Toast.LENGTH_SHORT).show();
            return;
        }
        
        //退出用户
        accountLogic.loginOut(userid);
    }
    
    /**
     * Reloads favorites, driving records and the cached mileage, redraws, then updates the account
     * area. When logged in it starts a mileage upload unless one is already running, shows the
     * user name and labels the button "sync"; otherwise it shows the not-logged-in text and the
     * login label. Unlike requestMileage, this upload is not limited by isUpload.
     */
    final void reloadData()
    {
    	poiList = PoiManager.getInstance().listFavorites(NaviApplication.userid);
    	drivingRecords = DrivingRecordLogic.getInstance().getDrivingRecords(
				getApplicationContext(), NaviApplication.userid);
        mileageData = MileageManager.peekInstance().getMileageData();

        refreshView();

        if (GDAccount_Global.isLogin)
        {
            if(MileageManager.isUploading() == false)
            {
            	//进行同步
                MileageManager.peekInstance().uploadMileage(getApplication(), this);
            }
            
            usernameText.setText(GDAccountLogic.getInstance(getApplication()).getUsername());
            loginButton.setText(R.string.sync);
        }
        else
        {
            usernameText.setText(R.string.noLogin);
            loginButton.setText(R.string.login);
        }
        
        showAvatar(accountLogic.getUsername());
    }
    
    /**
     * @description 删除头像文件并显示默认图像
     */
    final void deleteProfilePoi(String photoFileName){
    	// Deletes the photo named photoFileName in the shared photo directory, the same path
    	// showAvatar reads, and shows the default image even when no file was there.
    	File file = new File(MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/" + photoFileName);
    	if (file.exists()) {
    		file.delete();
    	}
    	showDefaultAvatar();
    }

    /**
     * @description 显示默认图像
     */
    private void showDefaultAvatar(){
    	// inPurgeable and inInputShareable let the platform drop the decoded pixels under memory
    	// pressure and decode them again from the resource when they are needed.
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inPurgeable=true;
    	opts.inInputShareable=true;
    	Bitmap resourceImage = BitmapFactory.decodeResource(m_res,R.drawable.profile_icon_avatar, opts);
    	avatarImage.setImageBitmap(resourceImage);
    }
    
    /**
     * @description 显示驾驶记录提示
     */
    private void showDriverRecordHint()
    {
    	// Guarded because the hint needs driverRecordRow, which exists only after initViews;
    	// updateRedPoints also calls this. The key "driver_record" is the same one
    	// openDrivingRecords marks as clicked.
    	if (null != driverRecordRow)
    	{
    		RedPointManager.getInstance().updateRedPoint(
    				(ViewGroup)driverRecordRow.findViewById(R.id.menuImageFrame),
        			driverRecordRow.findViewById(R.id.profileLinearLayoutTextView),
        			getResources().getDimensionPixelSize(R.dimen.drawable_size),
        			getResources().getDimensionPixelSize(R.dimen.drawable_size_height),
        			"driver_record");
    	}
    }
    
    /**
     *	@description 打开驾驶记录
     */
    private void openDrivingRecords()
    {
    	// The red point is marked clicked and the statistics event is sent before the record
    	// check, so the hint is cleared even when there are no records and the page stays open.
    	if (null != RedPointManager.getInstance())
		{
			RedPointManager.getInstance().markClicked("driver_record");
		}
    	ThirdPartyStastics.onEvent("User_record");
    	if (drivingRecords != null && drivingRecords.size() > 0)
    	{
    		Intent intent = new Intent(this, DrivingRecordActivity.class);
    		ActivityHistoryStack.getInstance().pushAction(DrivingRecordActivity.class.getName());
    		startActivity(intent);
    		finish();
    	}
    }
    
    /**
     * Applies colours, sizes and drawables to the views bound in initViews, so it must run after
     * initViews. The home and company name colours follow the same rule as in refreshView: blue
     * when PoiManager has the entry, gray otherwise.
     */
    protected void applyTheme()
    {
    	LinearLayout l_layout = (LinearLayout)findViewById(R.id.profile_contest);
    	l_layout.setBackgroundColor(m_res.getColor(R.color.map_bg));

    	usernameText.setTextColor(m_res.getColor(R.color.text_color_white));
    	loginButton.setBackgroundDrawable(m_res.getDrawable(R.drawable.btn_button));
    	loginButton.setTextColor(m_res.getColor(R.color.text_color_1));
    	logoutLink.setTextColor(m_res.getColor(R.color.text_color_white));

    	titleLabel.setTextColor(m_res.getColor(R.color.text_color_white));
    	titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.tireText));
    	scoreText.setTextColor(m_res.getColor(R.color.text_color_white));
    	scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.mileageSize1));
    	ratingLabel.setTextColor(m_res.getColor(R.color.text_color_white));
    	ratingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.tireText));
    	mileageUnitText.setTextColor(m_res.getColor(R.color.text_color_white));
    	mileageUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.tireText));
    	mileageText.setTextColor(m_res.getColor(R.color.text_color_white));
    	homeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.text_size_small_my));
    	homeLabel.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.text_size_small_my));
    	homeName.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	companyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.text_size_small_my));
    	companyLabel.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	companyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_res.getDimension(R.dimen.text_size_small_my));
    	companyName.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	homeIcon.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_home));
    	companyIcon.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_company));
    	
    	if(PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid) != null)
    	{
    	    companyName.setTextColor(m_res.getColor(R.color.text_blue));
    	}
    	else
    	{
    		companyName.setTextColor(m_res.getColor(R.color.text_gray));
    	}

    	if(PoiManager.getInstance().findFavorite(NaviApplication.userid) != null)
    	{
    	    homeName.setTextColor(m_res.getColor(R.color.text_blue));
    	}
    	else
    	{
    		homeName.setTextColor(m_res.getColor(R.color.text_gray));
    	}
    	
    	driverBadge.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_right_arrow));
    	statBadge1.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_essence));
    	statBadge2.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_vr));
    	statBadge3.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_history));
    	statBadge4.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_number));
    	statBadge4.setBackgroundResource(R.drawable.profile_icon_number);


    	findViewById(R.id.poi_line2).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRecord1line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRecord2line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRecord3line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRecord3line2).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRow1line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRow2line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRow3line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileRow4line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileStatRow2line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	findViewById(R.id.profileStatRow3line).setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_line));
    	
    	driverIcon.setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	statIcon1.setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	statIcon2.setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	statIcon3.setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	statIcon4.setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	
    	findViewById(R.id.poiRow1Icon).setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	findViewById(R.id.poiRow4Icon).setBackgroundDrawable(m_res.getDrawable(R.drawable.taxi));
    	
    	findViewById(R.id.profileMiddleIcon).setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_icon_separate));
    	findViewById(R.id.numerical_logo).setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_separate_icon));
    	
    	homeLayout.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	companyLayout.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	driverRecordRow.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	statRow1.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	statRow2.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	statRow3.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	statRow4.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_menu_item));
    	
    	// The rows are looked up again by id; findViewById returns the same views initViews
    	// stored, so the fields keep pointing to the same rows.
    	driverRecordRow = (LinearLayout)findViewById(R.id.profileDriverRecordRow);
    	TextView l_IconText = (TextView)driverRecordRow.findViewById(R.id.profileLinearLayoutTextView);
    	l_IconText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	statRow1 = (LinearLayout)findViewById(R.id.profileStatRow1);
    	l_IconText = (TextView)statRow1.findViewById(R.id.profileLinearLayoutTextView);
    	l_IconText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	statRow2 = (LinearLayout)findViewById(R.id.profileStatRow2);
    	l_IconText = (TextView)statRow2.findViewById(R.id.profileLinearLayoutTextView);
    	l_IconText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	statRow3 = (LinearLayout)findViewById(R.id.profileStatRow3);
    	l_IconText = (TextView)statRow3.findViewById(R.id.profileLinearLayoutTextView);
    	l_IconText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	statRow4 = (LinearLayout)findViewById(R.id.profileStatRow4);
    	l_IconText = (TextView)statRow4.findViewById(R.id.profileLinearLayoutTextView);
    	l_IconText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	poiRow1.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	poiRow2.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	poiRow3.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	poiRow4.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	
    	poiName1.setTextColor(m_res.getColor(R.color.text_blue));
    	poiName2.setTextColor(m_res.getColor(R.color.text_blue));
    	poiName3.setTextColor(m_res.getColor(R.color.text_blue));
    	poiMoreText.setTextColor(m_res.getColor(R.color.text_blue));
    	
    	// poiList.size() assumes the list is non-null. A POI whose source (sync state) is 0 gets the "_down"
    	// icon variant.
    	int poiNum = poiList.size();
    	if (poiNum > 2){
    		if (poiList.get(2).source == 0){
    			poiIcon3.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection_down));
    		}else{
    			poiIcon3.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
    		}
    	}
    	
    	if (poiNum > 1){
    		if (poiList.get(1).source == 0){
    			poiIcon2.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection_down));
    		}else{
    			poiIcon2.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
    		}
    	}
    	
    	if (poiNum > 0){
    		if (poiList.get(0).source == 0){
    			poiIcon1.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection_down));
    		}else{
    			poiIcon1.setBackgroundDrawable(m_res.getDrawable(R.drawable.bg_profile_icon_collection));
    		}
    	}
    	
    	recordView1.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	recordView2.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	recordView3.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    	recordMoreRow.setBackgroundDrawable(m_res.getDrawable(R.drawable.profile_middle_btn_style_blue));
    }

	/**
	 * Builds the managed dialogs by id. Id 3 offers a map-data download for selectedPoi's area, 1
	 * is a progress dialog that cannot be cancelled, 1005 is a progress dialog showing the
	 * checkUser text, 2 asks whether to save and is shown on a long press, and 1008 is a one-item
	 * list for deleting the current photo. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		CustomDialog builder;
		Dialog dialog = null;

    	switch (id) {
    	case 3:{
    		
            //检查位置有没有行政区域
            List<AdminCodeInfo> adminList =
                PoiManager.getInstance().getAdminCodes(selectedPoi.Coord);
            int size = 0;
            if(adminList != null && adminList.size() > 0)
            {
            	size = adminList.size();
            }
            
            //建立新的消息回调
            dialog = new CustomDialog(this,
                    0, new ProfileDataUpdateDialogListener(
                    this, size, adminList));
            //dialog监听器
            ((CustomDialog) dialog).setOnCancelListener(new ProfileDialogCancelListener(this));
            //设置名称
            ((CustomDialog) dialog).setTitleName(Tool.getString(this.getApplicationContext(), 
                    R.string.prompt));
            
            //大于1的情况下
            if (size > 1)
            {
                // With two or more admin codes, the first two names and the total count appear in
                // red: codes A, B and C give "A,B" and 3. Html.fromHtml turns the font tags into
                // coloured text. With no codes, neither branch runs and the dialog keeps no
                // content text.
                String last = "<font color='red'>" + adminList.get(0).adminName + "," +
                    adminList.get(1).adminName + "</font>"; 
                CharSequence text = getString(R.string.profileDataUpdateContentMul, last,
                        "<font color='red'>" + size + "</font>");
                //设置内容
                ((CustomDialog) dialog).setTextContent(Html.fromHtml(text.toString()));
            }
            else if (size > 0)
            {
                // This branch reads adminList.get(0), so it runs only when there is at least one
                // admin code for the coordinate.
                CharSequence text = getString(R.string.profileDataUpdateContentOne,
                        "<font color='red'>" + adminList.get(0).adminName + "</font>");
                //设置内容
                ((CustomDialog) dialog).setTextContent(Html.fromHtml(text.toString()));
            }

            //设置按钮的文本
            ((CustomDialog) dialog).setBtnSureText(Tool.getString(this.getApplicationContext(), 
                    R.string.download));
            ((CustomDialog) dialog).setBtnCancelText(Tool.getString(this.getApplicationContext(), 
            		R.string.backUp));
            
    		break;
    	}
    	
    	case 1:{
    		// Stored in progressDialog as well as returned, so the field holds the instance
    		// Android manages for id 1; setCancelable(false) keeps the back key from dismissing
    		// it.
    		progressDialog = new CustomDialog(this, 2,
    				null);
    		progressDialog.setTitleVisibility(false);
    		progressDialog.setButtonVisibility(false);
    		progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(),
            		R.string.updateProgress));
    		progressDialog.setCancelable(false);
    		dialog = progressDialog;
    		break;
    	}
    	
    	case 1005:{
    		String info = getString(R.string.checkUser);
    		dialog = new CustomDialog(ProfileActivity.this,
                    2, null);
            //没有标题
            ((CustomDialog) dialog).setTitleVisibility(false);
            //没有按钮
            ((CustomDialog) dialog).setButtonVisibility(false);
            //设置进度条
            ((CustomDialog) dialog).setProgressBarContent(info);
            break;
    	}
    	
    	// onLongClick sets deleteHomeOrCompany, false for home and true for company, before it
    	// shows this dialog; the listener is given only this activity, so which entry is meant has
    	// to come from activity state such as that field.
    	case 2:{
    		// 建立对话框
            dialog = new CustomDialog(this, 0,
                    new ProfileSaveResultDialogListener(this));
            //设置对话框的名称
            ((CustomDialog) dialog).setTitleName(Tool.getString(this.getApplicationContext(), 
                    R.string.prompt));
            //设置对话框的内容
            ((CustomDialog) dialog).setTextContent(Tool.getString(this.getApplicationContext(), 
                    R.string.noticeFavorCont));
            //设置对话框按钮的名称
            ((CustomDialog) dialog).setBtnSureText(Tool.getString(this.getApplicationContext(), 
                    R.string.save));
            ((CustomDialog) dialog).setBtnCancelText(Tool.getString(this.getApplicationContext(), 
            		R.string.cancel));
    		
    		break;
    	}
        case 1008:
            // Falls back to an empty user name when accountLogic is still null. The photo file
            // name is worked out once, when the dialog is created, and handed to the delete
            // listener.
            String l_PhotoUserName  = null;
            if(accountLogic == null)
            {
                l_PhotoUserName = ""; 
            }
            else
            {
                l_PhotoUserName = accountLogic.getUsername();
            }
            final String l_CurPhotoFileName = MyPhotoUtils.getPhotoFileName(l_PhotoUserName);
                    String[] l_itemsText = new String[] {
                            getString(R.string.deltePhoto),
                    };
                    // 取消修改图像对话框的点击事件处理
                    builder = new CustomDialog(this, 1,
                            new ProfileDeleteDialogListener(this
                                    ,l_CurPhotoFileName));

                    builder.setListViewType(1);

                    // 设置标题

                    builder.setTitleName(Tool
                            .getString(this, R.string.cancelPhoto));
                    // 设置内容
                    builder.setListViewContent(l_itemsText);

                    // 为了设置默认的选项
                    builder.setInitWhichIsChose(0);
                    // 将原有的按钮去掉
                    builder.setButtonVisibility(false);
            dialog = builder;
            break;
        default:
            break;
        }
		//返回对话框
    	return dialog;
    }
    
    /**
     * Every photo launch goes through here, so the static photoFilePath is set before the picker
     * or crop screen starts; the log line is written only when Tool.LOG is set.
     */
    public void startPhotoActivity3(Intent data,int requestCode, String photoFile)
	{
		if (Tool.LOG)
            Tool.LOG_I("autonavi70_hmi", "startPhotoActivity()  " + "requestCode=" 
                    + requestCode +  " ,photoFile=" + photoFile);
        ProfileActivity.photoFilePath = photoFile;
		startActivityForResult(data, requestCode);
	}
    
    @Override
    protected void onDestroy() {
    	// super runs first. When isNeedFinishAndReboot is true the method returns without removing
    	// the mileage listener; this is the same condition under which onCreate finished before
    	// adding it.
    	super.onDestroy();
    	
    	if (isNeedFinishAndReboot() == true)
    	{
    		return;
    	}
    	
    	if (MileageManager.peekInstance() != null)
    	{
    		//去掉监听器
			MileageManager.peekInstance().removeListener(this);
    	}
    }
    
    @Override
    public void onError(String code, String error)
    {
    	if (Tool.LOG)
        {
            Tool.LOG_I("mileage", "onGetMileageError errorCode:" + code + " errorDesc:" + error);
        }
    	// A failed mileage request still redraws the page, so the page shows whatever mileageData
    	// already holds.
    	refreshView();
    }
    

	@Override
	public void onMileageData(MileageData data) {
		if (Tool.LOG)
        {
            Tool.LOG_I("mileage", "onGetMileage");
        }
        
        // New data replaces mileageData before the redraw, and saveState later keeps it for a
        // recreated page.
        mileageData = data;
        refreshView();
	}
	
	/**
	 * 处理返回结果
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		 // Only RESULT_OK results act. Code 5 (login) sets the handler again and reloads, 6
		 // reloads, 1001 starts a crop of photoFilePath, and 1002 decodes photoFilePath and shows
		 // it rounded as the avatar. A cancelled result or any other code leaves the page
		 // unchanged.
		 if (Tool.LOG)
	            Tool.LOG_I("autonavi70_hmi", "onActivityResult()  " + "requestCode=" + requestCode
	                    + " , resultCode=" + resultCode);
		 	
		 //正确回的结果
		 if(resultCode == RESULT_OK){
			 // 登录返回
			 if(requestCode == 5)
			 {
				 accountLogic.setHandler(handler);
	             reloadData();
	             if(GDAccount_Global.isLogin)
	             {
	             }
			 }
			// 同步返回
			 else if(requestCode == 6)
             {
				reloadData();
             } else if (requestCode == 1001) {
                //开始进行图片剪切
            	startPhotoCrop(photoFilePath,photoFilePath);
                
             } else if (requestCode == 1002) {
            	 
            	 Toast.makeText(appContext, R.string.pictureInfo, Toast.LENGTH_SHORT).show();
            	//显示头像图像
 				Bitmap l_bitmap = BitmapFactory.decodeFile(photoFilePath);
 				avatarImage.setImageBitmap(Tool.GetRoundedCornerBitmap(l_bitmap, (int)m_res.getDimension(R.dimen.imageSize)));
            	 
             }else if (requestCode == 6){
            	 //同步操作
            	 reloadData();
             }
		 }
		 
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	
     	// When isNeedFinishAndReboot is true the page finishes before any layout, resources or
     	// listeners are set up; onDestroy checks the same condition.
     	if (isNeedFinishAndReboot()==true)
        {
            finish();
            return;
        };

        setContentView(R.layout.profile);
        
        // Must be set before initViews and applyTheme, which read resources through m_res.
        m_res = getResources();
        
        // getInstance is called only to create the singleton, so peekInstance below returns it and
        // the code after this point uses it without null checks.
        if (MileageManager.peekInstance() == null)
		{
			MileageManager.getInstance();
		}
        
        // Extras written by saveState restore isUpload, mileageData, deleteHomeOrCompany and
        // selectedPoi before any view is drawn, so requestMileage below sees the restored
        // isUpload.
        Bundle data = MileageManager.peekInstance().getExtras();
        if (data != null)
        {
        	restoreState(data);
        }
        
        //加载Poi列表
		poiList = PoiManager.getInstance().listFavorites(NaviApplication.userid);
        
		//初始化控件
        initViews();
        //应用主题
    	applyTheme();
    	
    	//注册mileage 监听器
        MileageManager.peekInstance().addListener(this);

        //请求里程
        requestMileage();
        // initAccount reloads favorites, records and mileage and redraws; the listener is already
        // added at this point, so upload callbacks reach this page.
        initAccount();
        //刷新页面
        refreshView();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // exiting makes only the first back press navigate through ActivityHistoryStack and
        // finish; later presses before the activity is gone fall through to the default handling.
        boolean result;
        //当按下后退键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!exiting))
        {
        	//设置标志位
            exiting = true;
            //返回上一个页面
            ActivityHistoryStack.getInstance().goBack(this);
            finish();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    public boolean onLongClick(View view)
    {
        // Dialog 2 is offered only when the pressed entry exists, with deleteHomeOrCompany set to
        // false for home and true for company. Returning false tells the view the long press was
        // not consumed.
        if (view == homeLayout)
        {
            PoiInfo home = PoiManager.getInstance().findFavorite(NaviApplication.userid);

            if (home != null)
            {
                deleteHomeOrCompany = false;
                showDialog(2);
            }
        }
        else if (view == companyLayout)
        {
            PoiInfo company = PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
            if (company != null)
            {
                deleteHomeOrCompany = true;
                showDialog(2);
            }
        }
        return false;
    }
    
    @Override
    public void onClick(View view)
    {
        // The slots map to record indices 0 to 2, and refreshView makes a slot visible only after
        // binding a record to it, so openRecordDetail gets an index that exists in drivingRecords.
        if ((driverRecordRow == view) || (recordMoreRow == view))
        {
        	openDrivingRecords();
        }
        else if (recordView1 == view)
        {
            openRecordDetail(0);
        }
        else if (recordView2 == view)
        {
            openRecordDetail(1);
        }
        else if (recordView3 == view)
        {
            openRecordDetail(2);
        }
    }
    

    
    /**
     * 响应活动的重启 
     */
    @Override
    protected void onRestart()
    {
    	// Fetches GDAccountLogic again and sets this page's handler on it on each restart, as the
    	// login result in onActivityResult also does.
    	super.onRestart();
        //获取用户账户处理器
        accountLogic = GDAccountLogic.getInstance(getApplication());

        accountLogic.setHandler(handler);

    }
    
    @Override
    protected void onResume()
	{
		// Driving records are reloaded on every resume, so records added on another screen show
		// here; favorites and mileage are not reloaded at this point.
		super.onResume();
		// 更新驾驶记录
		drivingRecords = DrivingRecordLogic.getInstance().getDrivingRecords(
				getApplicationContext(), NaviApplication.userid);
		refreshView();
	}
    
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        //保存页面状态
    	saveState();
    	// State goes into MileageManager through saveState, and null is returned, so nothing is
    	// retained through this framework hook itself.
    	return null;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// saveState runs before super, and outState itself gets no extra keys; onCreate restores
    	// from MileageManager's extras instead.
    	saveState();
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void updateRedPoints()
    {
    	// The base red-point refresh runs first, then the driver-record hint is redrawn when a
    	// RedPointManager exists.
    	super.updateRedPoints();
    	if (null != RedPointManager.getInstance())
    	{
    		showDriverRecordHint();
    	}
    }
}
