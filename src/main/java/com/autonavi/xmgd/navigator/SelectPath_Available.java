/*
 * Activity that lets the user pick which storage holds the navigation data folder
 * "autonavidata70/", then saves that choice and opens Logo. onCreate runs initPaths, initViews,
 * updateSelection and applySkins in that order, because the views read the path fields and flags
 * that initPaths sets, and applySkins uses both the views and the resources field. Row clicks only
 * change selectedPath and its check images. OK writes the full data path to NaviApplication and
 * shared preferences. A data search runs a DataPathScanTask behind progress dialog id 0. The task
 * and the selection survive a configuration change through onRetainNonConfigurationInstance, and
 * initPaths restores them.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPath_Available extends BaseActivity implements View.OnClickListener {

    private GDTitle titleBar;
    private TextView statusText;
    private View innerPathItem;
    private TextView innerPathSizeText;
    private ImageView innerPathCheck;
    private View outerPathItem;
    private TextView outerPathSizeText;
    private ImageView outerPathCheck;
    private Resources resources;
	/*内置数据路径*/
    String innerPath = null;
    /*外置数据路径*/
    String outerPath = null;

    /**
     * The storage the user has chosen, equal to innerPath or outerPath; null means nothing is
     * chosen yet, and OK then only shows a toast.
     */
    String selectedPath = null;
    /*标示是否已有数据*/
 	private boolean hasExistingData = false;
    /*标示是否有两个存储卡*/
	boolean hasTwoStorages = false;
	CustomDialog progressDialog;
	DataPathScanTask searchTask;
    /**
     * Built with this activity instance, so a restored search task is pointed at the new
     * instance's handler in initPaths.
     */
    private ScanResultHandler searchListener= new ScanResultHandler(this);
    private CustomDialog pathConfirmDialog;
    private CustomDialog noDataDialog;
    private CustomDialog pathChoiceDialog;
    
    /**
     * Checks that a path can be written by creating and then deleting a probe file named
     * autonavi.te inside it. If the probe already exists, the result is whether deleting it
     * succeeded. An IOException is printed and gives false. For example, "/mnt/sdcard" probes
     * "/mnt/sdcard/autonavi.te".
     */
    final boolean isPathWritable(String path) {
    	/*测试路径可写的文件*/
    	File te = new File(path + "/autonavi.te");
    	boolean result = false;
    	try {
    		if (te.exists()) {
    			result = te.delete();
    		} else {
    			result = te.createNewFile();
    			if (result) {
    				te.delete();
    			}
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return result;
    }

    /**
     * 初始化路径信息
     */
    private void initPaths() {
        resources = getResources();
        // A null list is treated as empty, so the loop and size checks below run with no storages
        // and every path stays null.
        ArrayList<String> externalPaths = Tool.enumExternalStroragePath(getApplicationContext());
        ArrayList<String> availablePaths = new ArrayList<String>();
        if (externalPaths == null) {
            externalPaths = new ArrayList<String>();
        }
        /*遍历所有存储器*/
        for (String path: externalPaths) {
        	// A storage counts as holding data only if it has the data folder, e.g. "/mnt/sdcard"
        	// is tested as "/mnt/sdcard/autonavidata70/". Every enumerated storage is tested, not
        	// just the first two.
        	if (new File(path + File.separator + "autonavidata70/").exists()){
        		availablePaths.add(path);
        	}
        }
        /*检测是否存在两个存储器，判断方式根据前两个存储器是否存在*/
        if (externalPaths.size() > 1) {
            // Only the first two entries are considered, and both must exist on disk. With one
            // entry, or a second that is missing, the flag stays false.
            hasTwoStorages = pathExists(externalPaths.get(0)) && pathExists(externalPaths.get(1));
        }
        /*绑定路径信息*/
        if (hasTwoStorages) {
            /*存在两个外部存储器，那么根据Tool里的方法将内外置存储器区分*/
            if (Tool.isInnerStorage(this, externalPaths.get(0))) {
                innerPath = externalPaths.get(0);
                outerPath = externalPaths.get(1);
            } else {
                innerPath = externalPaths.get(1);
                outerPath = externalPaths.get(0);
            }
        } else if (externalPaths.size() > 0) {
        	/*若只有一个外部存储器*/
            innerPath = externalPaths.get(0);
            selectedPath = innerPath;
        }
        if (availablePaths.size() > 0) {
        	// Set when any storage has the data folder; initViews uses this to pick the status
        	// text and to hide the search controls.
        	hasExistingData = true;
        }
        Bundle instance = (Bundle)getLastNonConfigurationInstance();
        // After a configuration change, the bundle built in onRetainNonConfigurationInstance
        // brings back the running scan and the selection. The saved selectedPath replaces the
        // single-storage default, even when it is null.
        if (instance != null) {
        	searchTask = (DataPathScanTask)instance.getSerializable("mSearchTask");
            if (searchTask != null) {
                searchTask.setCallback(searchListener);
            }
            selectedPath = instance.getString("selectedPath");
        }
    }
    
    /**
     * @param path 需要判断是否存在指定路径
     * @return 指定路径下的文件夹是否存在
     */
    private boolean pathExists(String path) {
        return new File(path).exists();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        /*获取标题*/
    	titleBar = (GDTitle)findViewById(R.id.title_bar_storage);
        titleBar.setText(R.string.noUsageStorageCard);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        /*获取状态文字*/
        statusText = (TextView)findViewById(R.id.status);
        // Status text priority: existing data first, then two storages without data, else the
        // one-storage, no-data message.
        if (hasExistingData) {
            statusText.setText(R.string.storageCardExistedData);
        } else if (hasTwoStorages){
            statusText.setText(R.string.storageCardAvaliable);
        } else {
            statusText.setText(R.string.onlyOneStorageCardNoData);
        }
        /*内置设备点击项目*/
        innerPathItem = findViewById(R.id.path_item1);
        innerPathItem.setClickable(true);
        innerPathItem.setOnClickListener(this);
        /*内置设备空间大小*/
        innerPathSizeText = (TextView)findViewById(R.id.path_size_text1);
        // The free-space line is hidden when Tool returns null or an empty string, rather than
        // showing an empty label.
        String strInnerSize = Tool.getAvailaleSize(innerPath);
        if (strInnerSize != null && strInnerSize.length() !=0) {
        	String formatString = getResources().getString(R.string.storageCardAvailableSize, strInnerSize);
            innerPathSizeText.setText(formatString);
        } else {
        	innerPathSizeText.setVisibility(View.GONE);
        }
        /*内置选中状态*/
        innerPathCheck = (ImageView)findViewById(R.id.path_check_img1);
        /*外部设备点击项目*/
        outerPathItem = findViewById(R.id.path_item2);
        /*外部设备空间大小*/
        outerPathSizeText = (TextView)findViewById(R.id.path_size_text2);
        /*外部选中状态*/
        outerPathCheck = (ImageView)findViewById(R.id.path_check_img2);
        // The outer row gets a click listener and free-space text only with two storages.
        // Otherwise it is hidden and the inner row takes the radio_item_bg3 background, a choice
        // applySkins repeats.
        if (hasTwoStorages) {
            outerPathItem.setClickable(true);
            outerPathItem.setOnClickListener(this);
            String strOuterSize = Tool.getAvailaleSize(outerPath);
            if (strOuterSize != null && strOuterSize.length() !=0) {
            	String formatString = getResources().getString(R.string.storageCardAvailableSize, strOuterSize);
                outerPathSizeText.setText(formatString);
            } else {
            	outerPathSizeText.setVisibility(View.GONE);
            }
        } else {
            outerPathItem.setVisibility(View.GONE);
            innerPathItem.setBackgroundResource(R.drawable.radio_item_bg3);
        }
        // When data already exists the search button and its label are hidden. Otherwise only the
        // button gets a click listener.
        if (hasExistingData) {
            /* 隐藏搜索数据及其按钮 */
            findViewById(R.id.btn_search_data).setVisibility(View.GONE);
            findViewById(R.id.search_data_text).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_search_data).setOnClickListener(this);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * 根据选中项更新界面
     */
    final void updateSelection() {
        // Any non-null selection that is not innerPath checks the outer row, so the two check
        // images are never both selected.
        if (selectedPath != null) {
            if (selectedPath.equals(innerPath)) {
                innerPathCheck.setSelected(true);
                outerPathCheck.setSelected(false);
            } else {
                innerPathCheck.setSelected(false);
                outerPathCheck.setSelected(true);
            }
        } else {
            innerPathCheck.setSelected(false);
            outerPathCheck.setSelected(false);
        }
    }

    /**
     * 选中内置存储器
     */
    private void selectInnerPath() {
    	selectedPath = innerPath;
        updateSelection();
    }

    /**
     * 选中外置存储器
     */
    private void selectOuterPath() {
        selectedPath = outerPath;
        updateSelection();
    }

    /**
     * 搜索数据
     */
    private void startSearch() {
        // A new task is built on every search, and the callback is attached before execute so
        // results reach searchListener.
        searchTask = new DataPathScanTask();
        searchTask.setCallback(searchListener);
        searchTask.execute(new Context[]{});
        
        // Shows the managed progress dialog built in onCreateDialog case 0.
        showDialog(0);
    }

    /**
     * 确认选中
     */
    private void confirmSelection() {
        saveDataPathAndStart();
    }

    /**
     * 取消选中
     */
    private void cancelSelection() {
        // Clears the choice and closes without setting a result or saving anything.
        selectedPath = null;
        finish();
    }

    /**
     * 返回到调用此界面的地方
     */
    final void returnToCaller() {
        // Finishes with result code 10086 and no result Intent.
        setResult(10086, null);
        finish();
    }

    /**
     * 保存选择的数据路径
     */
    final void saveDataPathAndStart() {
    	// With no selection the activity stays open and only shows a toast.
    	if(this.selectedPath != null) {
    		String tempStr = selectedPath;
    		// Normalises the trailing separator so "/mnt/sdcard" and "/mnt/sdcard/" both give
    		// "/mnt/sdcard/autonavidata70/".
    		if (!tempStr.endsWith(File.separator)){
    			tempStr += File.separator;
    		}
    		/*加上数据名称*/
    		NaviApplication.NAVIDATA = tempStr + "autonavidata70/";
    		// The preferences handle is fetched lazily from the private "autonavi" file when
    		// NaviApplication has none yet.
    		if (NaviApplication.cache_autonavi == null) {
    			NaviApplication.cache_autonavi = getSharedPreferences(
						"autonavi", MODE_PRIVATE);
    		}
    		// commit writes synchronously, so the stored directory is on disk before Logo starts.
    		NaviApplication.cache_autonavi.edit().putString(
    				"autonavidata70_dir",
    				NaviApplication.NAVIDATA).commit();
    		finish();
    		startActivity(new Intent(this, Logo.class));
    	} else {
    		Toast.makeText(this, R.string.tip_pleaseSelectStorageCard, Toast.LENGTH_SHORT).show();
    	}
    }

    /**
     * Reapplies backgrounds, colours and text sizes from resources. The resources field is
     * assigned in initPaths and the view fields in initViews, so this must run after both.
     */
    protected void applySkins() {
        titleBar.updateSkins();
        ViewGroup root = (ViewGroup)(getWindow()).getDecorView().findViewById(android.R.id.content);
        root.getChildAt(0).setBackgroundColor(resources.getColor(R.color.default_bg_color));

        Button button;
        
        button = (Button)findViewById(R.id.btn_cancel);
        button.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_common_catalog_cencel));
        button = (Button)findViewById(R.id.btn_ok);
        button.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_common_sure));

        // Chooses the same background rule initViews used, so a lone inner row keeps its
        // single-item look.
        innerPathItem.setBackgroundDrawable(resources.getDrawable(hasTwoStorages ? R.drawable.radio_item_bg : R.drawable.radio_item_bg3));
        ImageView img = (ImageView)findViewById(R.id.path_img_inner);
        img.setBackgroundDrawable(resources.getDrawable(R.drawable.select_icon_inside));
        innerPathCheck.setBackgroundDrawable(resources.getDrawable(R.drawable.radio_check));
        outerPathItem.setBackgroundDrawable(resources.getDrawable(R.drawable.radio_item_bg2));
        img = (ImageView)findViewById(R.id.path_img_outer);
        img.setBackgroundDrawable(resources.getDrawable(R.drawable.select_icon_outside));
        outerPathCheck.setBackgroundDrawable(resources.getDrawable(R.drawable.radio_check));

        findViewById(R.id.btn_search_data).setBackgroundDrawable(resources.getDrawable(R.drawable.radio_item_bg3));
        findViewById(R.id.search_data_icon).setBackgroundDrawable(resources.getDrawable(R.drawable.select_icon_search));

        button = (Button)findViewById(R.id.btn_cancel);
        button.setTextColor(resources.getColor(R.color.normal_btn_text));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal));
        button = (Button)findViewById(R.id.btn_ok);
        button.setTextColor(resources.getColor(R.color.default_btn_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ok_btn_text_size));
        
        statusText.setTextColor(resources.getColor(R.color.default_text_color));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.status_text_size));

        TextView text = (TextView)findViewById(R.id.path_text_inner);
        text.setTextColor(resources.getColor(R.color.inner_path_text_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.inner_path_text_size));
        innerPathSizeText.setTextColor(resources.getColor(R.color.note_text_color));
        innerPathSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_small));

        text = (TextView)findViewById(R.id.path_text_outer);
        text.setTextColor(resources.getColor(R.color.outer_path_text_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.outer_path_text_size));
        outerPathSizeText.setTextColor(resources.getColor(R.color.outer_path_size_color));
        outerPathSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.outer_path_size_text_size));
        
        text = (TextView)findViewById(R.id.search_data_text);
        text.setTextColor(resources.getColor(R.color.search_data_text_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.search_data_text_size));
        text = (TextView)findViewById(R.id.status_tip);
        text.setTextColor(resources.getColor(R.color.status_tip_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.status_tip_text_size));
    }

    @Override
	public void onBackPressed() {
		// Runs the default back handling, then clears the selection the same way Cancel does.
		super.onBackPressed();
		cancelSelection();
	}

	@Override
    public void onClick(View v) {
        // Routes taps by view id. path_item2 only has this listener when two storages exist, and
        // btn_search_data only when no data was found.
        switch (v.getId()) {
        case R.id.path_item1:
            selectInnerPath();
            break;
        case R.id.path_item2:
            selectOuterPath();
            break;
        case R.id.btn_search_data:
            startSearch();
            break;
        case R.id.btn_ok:
            confirmSelection();
            break;
        case R.id.btn_cancel:
            cancelSelection();
            break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpath);
		initPaths();
		initViews();
		updateSelection();
		applySkins();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 0:
			// Id 0 is the scan progress dialog with no title or buttons. Touches outside it are
			// ignored, and keys go to SelectPathKeyListener.
			progressDialog = new CustomDialog(this,2,null);
			progressDialog.setTitleVisibility(false); 
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.Scanning));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new SelectPathKeyListener(this));
			dialog = progressDialog;
			break;
		case 1:
			// Ids 1 to 3 are notice dialogs with one middle confirm button that cannot be
			// cancelled. Each differs only in its text and in the listener that handles the
			// confirm.
			pathConfirmDialog = new CustomDialog(this,0,new SelectPathStripDataDirListener(this));
			pathConfirmDialog.setTitleVisibility(true);
			pathConfirmDialog.setButtonVisibility(true);
			pathConfirmDialog.setSignBtnDouble(false);
			pathConfirmDialog.setTitleName(Tool.getString(getApplicationContext(),R.string.notify));
			pathConfirmDialog.setTextContent(getResources().getString(R.string.replacePathPrompt, selectedPath));
			pathConfirmDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.confirm));
			pathConfirmDialog.setCancelable(false);
			dialog = pathConfirmDialog;
			break;
		case 2:
			noDataDialog = new CustomDialog(this,0,new SelectPathDefaultListener(this));
			noDataDialog.setTitleVisibility(true);
			noDataDialog.setButtonVisibility(true);
			noDataDialog.setSignBtnDouble(false);
			noDataDialog.setTitleName(Tool.getString(getApplicationContext(),R.string.notify));
			noDataDialog.setTextContent(Tool.getString(getApplicationContext(),R.string.deafaultDataPathPrompt));
			noDataDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.confirm));
			noDataDialog.setCancelable(false);
			dialog = noDataDialog;
			break;
		case 3:
			pathChoiceDialog = new CustomDialog(this,0,new SelectPathRefreshListener(this));
			pathChoiceDialog.setTitleVisibility(true);
			pathChoiceDialog.setButtonVisibility(true);
			pathChoiceDialog.setSignBtnDouble(false);
			pathChoiceDialog.setTitleName(Tool.getString(getApplicationContext(),R.string.notify));
			pathChoiceDialog.setTextContent(getResources().getString(R.string.refreshPathPrompt, selectedPath, outerPath));
			pathChoiceDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.confirm));
			pathChoiceDialog.setCancelable(false);
			dialog = pathChoiceDialog;
			break;
		// Unknown ids return null.
		default:
			break;
		}
		return dialog;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
        // Packs the scan task and the selection for the next instance; initPaths reads them back
        // under the same keys.
        Bundle params = new Bundle();
        params.putSerializable("mSearchTask", searchTask);
        params.putString("selectedPath", selectedPath);
        return params;
	}
}
