/*
 * Runs the screen where a user reports a problem with a point of interest or with the map. The
 * feedback type from the launching intent (1 to 5, or the one saved in a draft) picks which inputs
 * are shown, how they are checked and which server code is sent. onCreate loads the selected POI
 * from PageStateManager's map bundle for every type but 5, then sets the layout, binds the views,
 * restores any draft and styles the views, in that order. A photo can be attached through a
 * chooser dialog and decoded as a preview; buildSubmitRequest turns the form into an
 * HttpMultipartPoster, or into null after a toast when input fails validation. The typed text
 * survives recreation because saveDraft puts it in PageStateManager and restoreSavedState takes it
 * back once.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.download.HttpMultipartPoster;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the lifecycle methods and by the click listeners, which are each
 * built with a reference to this activity.
 */
public class DataFeedback extends GDActivity {
    private static final String TAG = "autonavi70_hmi";
    /**
     * Folder under the navigation data root; getImageFileUri always points at the same image.jpg
     * inside it.
     */
    public static final String FEEDBACK_DIR =  NaviApplication.NAVIDATA + "/feedback/";

    Context  appContext =  null;
    private Resources resources = null;
    private INaviLogic naviLogic = null;

    /**
     * Loaded in onCreate for every type except 5; supplies the adcode and coordinates and, for
     * types other than 3, the name, address and phone sent with the report.
     */
    private GPoi selectedPoi = null;
    /**
     * Read from the "feedback_type" extra (default 1) and possibly replaced by a restored draft.
     * It drives visible fields, validation rules, the server type code and back-key handling.
     */
    private int feedbackType;
    /**
     * Set on the first back press for non-map feedback so that later back key events go to the
     * superclass instead of popping the history stack again.
     */
    private boolean finishRequested = false;

    /**
     * Currently attached picture; stored in the draft, set from the album result and replaced by
     * pendingImageUri when a photo activity returns without RESULT_OK.
     */
    Uri imageUri;
    /**
     * Within this class it is only read, in onActivityResult, where it is copied back into
     * imageUri after a cancelled or failed pick.
     */
    Uri pendingImageUri;

    /**
     * Handler built with a reference to this activity.
     */
    Handler feedbackHandler = new FeedbackHandler(this);

    // Views:
    private LinearLayout optionsLayout;
    private CheckBox optionCheckBox1;
    private CheckBox optionCheckBox2;
    private CheckBox optionCheckBox3;
    private CheckBox optionCheckBox4;
    private CheckBox optionCheckBox5;
    private CheckBox optionCheckBox6;
    private CheckBox optionCheckBox7;
    private ImageView imageView;
    private EditText detailEdit;
    private LinearLayout detailLayout;

    private TextView addressText;
    private EditText contactEdit;
    private Button submitButton;
    private RelativeLayout addressRow;

    private LinearLayout nameLayout;
    private EditText nameEdit;
    private LinearLayout addressEditLayout;
    private EditText addressEdit;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private LinearLayout otherLayout;
    private EditText otherEdit;

    /**
     * Kept in a field when onCreateDialog builds dialog id 2, so the progress dialog can be
     * reached after it is shown.
     */
    CustomDialog progressDialog;

    static boolean sDebugEnabled = false;

    /**
     * Opens the content URI twice: once to read only the bounds, once to decode. With highQuality
     * the whole image is decoded at full size for upload; otherwise it is subsampled toward a 200
     * pixel width for the preview.
     */
    final Bitmap decodeImage(Uri uri, boolean highQuality) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = this.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        if (is != null) {
            // Target preview width in pixels; the sample factor is width divided by this value.
            final int requiredSize = 200;

            // decode the image to get its size (without decoding the actual image):
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass consumes the stream without building pixels, so the stream is closed and
            // reopened below before the real decode.
            BitmapFactory.decodeStream(is, null, options);
            try {
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Integer division: an 800 pixel wide image gives 4, so the preview is about 200 wide.
            // Any image narrower than 200 gives 0, which BitmapFactory treats as no subsampling.
            int scale = options.outWidth / requiredSize;

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            // Lets the system reclaim the preview's pixel memory on older platforms.
            options.inPurgeable = true;

            try {
                is = this.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            if (is != null) {
                try {
                    if (highQuality) {
                        // Use high quality mode for upload:
                        bitmap = BitmapFactory.decodeStream(is);
                    } else {
                        // Use low quality mode for display:
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory is only logged; bitmap stays null and the caller gets
                    // null.
                    if (Tool.LOG)
                        Tool.LOG_I(TAG, "[DataFeedBack] getBitmapFormUri OutOfMemoryError upload:" + highQuality);
                } finally {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Null when the URI can't be opened or decoding fails; setImageBitmap(null) then simply
        // clears the preview.
        return bitmap;
    }

    /**
     * Needs setContentView to have run, because every field here comes from findViewById. It must
     * also run before applyStyles, which uses these fields without null checks.
     */
    private void initViews() {
        GDTitle gdTitle = (GDTitle) findViewById(R.id.title);

        // The title is chosen from the intent's type before restoreSavedState may replace
        // feedbackType with the draft's value.
        if (feedbackType == 5) {
            gdTitle.setText(R.string.map_feedback_string);
        } else {
            gdTitle.setText(R.string.poi_feedback);
        }

        optionCheckBox1 = (CheckBox) findViewById(R.id.feedback_checkBox1);
        optionCheckBox2 = (CheckBox) findViewById(R.id.feedback_checkBox2);
        optionCheckBox3 = (CheckBox) findViewById(R.id.feedback_checkBox3);
        optionCheckBox4 = (CheckBox) findViewById(R.id.feedback_checkBox4);
        optionCheckBox5 = (CheckBox) findViewById(R.id.feedback_checkBox5);
        optionCheckBox6 = (CheckBox) findViewById(R.id.feedback_checkBox6);
        optionCheckBox7 = (CheckBox) findViewById(R.id.feedback_checkBox7);
        optionsLayout = (LinearLayout) findViewById(R.id.feedback_options_layout);
        imageView = (ImageView) findViewById(R.id.feedback_image);
        detailEdit = (EditText) findViewById(R.id.feedback_detail_input);

        contactEdit = (EditText) findViewById(R.id.feedback_concat_input);
        submitButton = (Button) findViewById(R.id.feedback_submit_button);

        nameEdit = (EditText) findViewById(R.id.feedback_name_edit);
        addressEdit = (EditText) findViewById(R.id.feedback_address_edit);
        phoneEdit = (EditText) findViewById(R.id.feedback_phone_edit);
        otherEdit = (EditText) findViewById(R.id.feedback_other_edit);
        detailLayout = (LinearLayout) findViewById(R.id.feedback_detail);
        nameLayout = (LinearLayout) findViewById(R.id.feedback_title_layout);
        addressEditLayout = (LinearLayout) findViewById(R.id.feedback_address_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.feedback_tel_layout);
        otherLayout = (LinearLayout) findViewById(R.id.feedback_other_layout);
        addressText = (TextView) findViewById(R.id.feedback_address_text);
        addressRow = (RelativeLayout) findViewById(R.id.feedback_address);

        // Must run after the edits and image view are bound, since it writes into them, and before
        // updateVisibilityByType, so a restored type decides which fields show.
        restoreSavedState();

        updateVisibilityByType();
        addressRow.setOnClickListener(new FeedbackSelectPoiListener(this));
        ((LinearLayout) findViewById(R.id.feedback_layout_img)).setOnClickListener(new ImageClickListener(this));
        submitButton.setOnClickListener(new DataFeedbackSubmitListener(this));
    }

    /**
     * Reads the bundle written by saveDraft; the keys here must match the ones written there, or
     * the draft is silently lost.
     */
    private void restoreSavedState() {
        // Load the draft stored by saveDraft().
        Bundle inBundle = PageStateManager.getInstance().getAboutBundle();

        if (inBundle != null) {
            String uri = inBundle.getString("mImageUri");
            if (uri != null) {
                // The saved URI is decoded again as a low-quality preview; if the file is gone,
                // decodeImage returns null and the preview stays empty.
                imageUri = Uri.parse(uri);
                // do image decoding:
                Bitmap bitmap = decodeImage(imageUri, false);
                imageView.setImageBitmap(bitmap);
            }

            // A draft without the key falls back to type 1, overriding whatever type the intent
            // carried.
            feedbackType = inBundle.getInt("feedbackType", 1);

            String detail = inBundle.getString("detail", "");
            String contact = inBundle.getString("contact", "");
            String name = inBundle.getString("name", "");
            String address = inBundle.getString("address", "");
            String phone = inBundle.getString("phone", "");
            String other = inBundle.getString("other", "");

            // Cleared right after reading, so each draft is restored into exactly one activity
            // instance.
            PageStateManager.getInstance().setAboutBundle(null);

            // append keeps any text the layout already put in the field and adds the draft after
            // it.
            detailEdit.append(detail);
            contactEdit.append(contact);

            nameEdit.append(name);
            addressEdit.append(address);
            phoneEdit.append(phone);
            otherEdit.append(other);
        }
    }

    // Type 3 edits the POI fields, type 2 also shows the picked address, type 5 shows the option boxes.
    private void updateVisibilityByType() {
        // Types 1 and 4 show only the free-text detail box. A type outside 1 to 5 matches no
        // branch and keeps the layout's own visibility.
        if (feedbackType == 1 || feedbackType == 4) {

            optionsLayout.setVisibility(View.GONE);

            detailLayout.setVisibility(View.VISIBLE);
            detailEdit.setVisibility(View.VISIBLE);
            addressRow.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            addressEditLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        } else if (feedbackType == 3) {

            optionsLayout.setVisibility(View.GONE);

            detailLayout.setVisibility(View.GONE);
            detailEdit.setVisibility(View.GONE);
            addressRow.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            addressEditLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
        } else if (feedbackType == 2) {

            optionsLayout.setVisibility(View.GONE);

            detailLayout.setVisibility(View.VISIBLE);
            detailEdit.setVisibility(View.VISIBLE);
            addressRow.setVisibility(View.VISIBLE);

            // The address line for type 2 comes from the "feedback_address" extra, not from
            // selectedPoi; a missing extra shows empty text.
            Intent intent = getIntent();
            addressText.setText(intent.getStringExtra("feedback_address"));

            nameLayout.setVisibility(View.GONE);
            addressEditLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        } else if (feedbackType == 5) {

            optionsLayout.setVisibility(View.VISIBLE);

            detailLayout.setVisibility(View.VISIBLE);
            detailEdit.setVisibility(View.VISIBLE);
            addressRow.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            addressEditLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves all text fields, the image URI and the type into PageStateManager rather than into the
     * system bundle. It is called from onSaveInstanceState and onRetainNonConfigurationInstance,
     * and read once by restoreSavedState.
     */
    final void saveDraft() {
        Bundle outBundle = new Bundle();
        if (imageUri != null) {
            outBundle.putString("mImageUri", imageUri.toString());
        }
        outBundle.putString("detail", detailEdit.getText().toString());
        outBundle.putString("contact", contactEdit.getText().toString());

        outBundle.putString("name", nameEdit.getText().toString());
        outBundle.putString("address", addressEdit.getText().toString());
        outBundle.putString("phone", phoneEdit.getText().toString());
        outBundle.putString("other", otherEdit.getText().toString());

        outBundle.putInt("feedbackType", feedbackType);
        PageStateManager.getInstance().setAboutBundle(outBundle);
    }

    /**
     * Joins the labels of the checked option boxes with commas, then the detail text. For example,
     * boxes 2 and 5 checked with detail "a\nb" give "<label2>,<label5>,ab"; with no box checked
     * the result is just "ab".
     */
    private String buildDetailText() {
        String text = detailEdit.getText().toString();
        if (text == null) {
            text = "";
        }
        // Newlines are removed so the detail stays a single line when it is joined behind the
        // labels.
        text = text.replaceAll("\n", "");// remove all the new line characters in
                                         // original text.
        String info = "";

        // Box 1 is tested first, so info is always empty here and no comma is needed.
        if (optionCheckBox1.isChecked()) {
            if (info.length() == 0) {
                info = optionCheckBox1.getText().toString();
            } else {
                info += optionCheckBox1.getText().toString();
            }
        }
        if (optionCheckBox2.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox2.getText().toString();
            } else {
                info += ("," + optionCheckBox2.getText().toString());
            }
        }
        if (optionCheckBox3.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox3.getText().toString();
            } else {
                info += ("," + optionCheckBox3.getText().toString());
            }
        }
        if (optionCheckBox4.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox4.getText().toString();
            } else {
                info += ("," + optionCheckBox4.getText().toString());
            }
        }
        if (optionCheckBox5.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox5.getText().toString();
            } else {
                info += ("," + optionCheckBox5.getText().toString());
            }
        }
        if (optionCheckBox6.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox6.getText().toString();
            } else {
                info += ("," + optionCheckBox6.getText().toString());
            }
        }
        if (optionCheckBox7.isChecked()) {
            if (info == null || info.length() == 0) {
                info = optionCheckBox7.getText().toString();
            } else {
                info += ("," + optionCheckBox7.getText().toString());
            }
        }
        // With boxes checked but an empty detail the result ends in a comma, such as "<label3>,",
        // which still counts as non-empty input.
        if (info != null && info.length() > 0) {
            info += ("," + text);
        } else {
            info = text;
        }
        return info;
    }

    /**
     * Every call gives the same file URI, so each new capture targets the same image.jpg.
     */
    static Uri getImageFileUri() {
        return Uri.fromFile(new File(FEEDBACK_DIR + "image.jpg"));
    }

    /**
     * Validates the form for the current type and returns null after showing a toast when it is
     * empty. Otherwise it builds a request carrying app and engine versions, device id, type code,
     * contact, JSON description, location, POI fields and a signature.
     */
    final HttpMultipartPoster buildSubmitRequest() {

        String text = null;
        String name = null;
        String address = null;
        String tel = null;
        String other = null;

        if (feedbackType == 5) {
            text = buildDetailText();
            // For map feedback, checking any option box is enough to pass, because its label alone
            // makes the text non-empty.
            if (text == null || text.length() == 0) {
                detailEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) detailEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Focuses the detail box and toggles the soft keyboard so the user can type
                // straight away after the warning.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                Tool.getTool().showToast(Tool.getString(this, R.string.feedback_invalid), appContext);
                return null;
            }
        } else if (feedbackType == 3) {
            name = nameEdit.getText().toString();
            address = addressEdit.getText().toString();
            tel = phoneEdit.getText().toString();
            other = otherEdit.getText().toString();

            name = Tool.filterText(name);
            address = Tool.filterText(address);
            tel = Tool.filterText(tel);
            other = Tool.filterText(other);

            // A POI-edit report is refused only when all four filtered fields are empty; any one
            // filled field is enough.
            if ((name == null || name.length() == 0) && (address == null || address.length() == 0)
                    && (tel == null || tel.length() == 0) && (other == null || other.length() == 0)) {
                Tool.getTool().showToast(Tool.getString(this, R.string.feedback_invalid), appContext);
                return null;
            }

        } else {
            // Covers types 1, 2 and 4, and any other value; only the raw detail text is checked,
            // before filtering.
            text = detailEdit.getText().toString();
            if (text == null || text.length() == 0) {
                Tool.getTool().showToast(Tool.getString(this, R.string.feedback_invalid), appContext);
                return null;
            }
        }
        text = Tool.filterText(text);

        String concat = contactEdit.getText().toString();
        concat = Tool.filterText(concat);

        // Build request:
        String type = getFeedbackTypeCode();

        HttpMultipartPoster request = new HttpMultipartPoster();

        // Identification values are always sent, whatever the feedback type.
        request.addStringParam("dip", RouteConfig.appId);
        request.addStringParam("channel", RouteConfig.navigationModule);
        request.addStringParam("dic", RouteConfig.defaultVersion + "");
        request.addStringParam("output", "json");
        request.addStringParam("div", Resource.getResource(appContext).mVersionCode + "");
        request.addStringParam("die", StaticNaviBL.getInstance().getEngineVersionWithoutV());
        request.addStringParam("did", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
        request.addStringParam("diu", Tool.getTool().getImei());
        request.addStringParam("type", type);

        // append device info to the contact
        concat = concat + "/" + android.os.Build.PRODUCT;
        concat = concat + "/" + Resource.getResource(getApplicationContext()).mAssetsFolderName;
        concat = concat + "/" + android.os.Build.VERSION.SDK_INT;

        request.addStringParam("contact", concat);

        // The description starts with the server type code: type 1 with detail "hi" gives
        // "2002,hi". The other field is only non-null for type 3, where it is appended directly
        // with no separator.
        text = type + "," + text + (other == null ? "" : other);

        JSONObject obj = new JSONObject();
        try {
            obj.put("uDes", text);
        } catch (JSONException ex) {
            obj = new JSONObject();
        }
        request.addStringParam("description", obj.toString());

        request.addStringParam("token", ThirdPartyPush.getDeviceToken(getApplicationContext()));

        // Map feedback is placed at the current map centre; if the engine gives no centre info, no
        // adcode or points are sent.
        if (feedbackType == 5) {

            GMapCenterInfo centerInfo = naviLogic.getMapCenterInfo();
            if (centerInfo != null) {

                request.addStringParam("adcode", "" + PoiManager.getInstance().getAdminCode(centerInfo.CenterCoord));
                request.addStringParam("points", centerInfo.CenterCoord.x + "," + centerInfo.CenterCoord.y);
            }
        } else if (selectedPoi != null) {
            request.addStringParam("adcode", selectedPoi.lAdminCode + "");
            request.addStringParam("points", selectedPoi.Coord.x + "," + selectedPoi.Coord.y);
            // Type 3 sends the user's edited name, address and phone; other POI types resend the
            // POI's own values.
            if (feedbackType == 3) {
                request.addStringParam("name", name);
                request.addStringParam("address", address);
                request.addStringParam("tel", tel);
            } else {
                request.addStringParam("name", selectedPoi.szName);
                request.addStringParam("address", selectedPoi.szAddr);
                request.addStringParam("tel", selectedPoi.szTel);
            }

            if (feedbackType == 2) {
                Intent intent = getIntent();
                // Both extras default to 0 when the caller didn't supply them.
                int lon = intent.getIntExtra("feedback_lon", 0);
                int lat = intent.getIntExtra("feedback_lat", 0);

                // Adds a points value of the POI coordinates, then a bar, then the intent's
                // lon,lat: POI at 10,20 with extras 30,40 gives "10,20|30,40".
                request.addStringParam("points", selectedPoi.Coord.x + "," + selectedPoi.Coord.y + "|" + lon + "," + lat);
            }
        }

        request.addStringParam("errortype", "2");
        request.addStringParam("sourcepage", "9");
        // The signature covers "navigation", the type code and the exact JSON string sent as
        // description, so these two must be built from the same value.
        request.addStringParam("sign", MD5.getSign("navigation" + type + obj.toString(), RouteConfig.signKey));

        return request;
    }

    /**
     * Map feedback just finishes; the other types also pop this page from ActivityHistoryStack
     * before finishing.
     */
    final void closeAndReturn() {
        if (feedbackType != 5) {
            ActivityHistoryStack.getInstance().goBack(this);
        }
        finish();
    }

    // Server type code for the current feedback type.
    private String getFeedbackTypeCode() {
        String type = "2000";
        switch (feedbackType) {
            case 5:
                type = "1000";
                break;
            case 4:
                type = "2000";
                break;

            case 2:
                type = "2003";
                break;
            case 3:
                type = "2003";
                break;
            case 1:
                type = "2002";
                break;
        }
        return type;
    }

    /**
     * Applies colors, text sizes, backgrounds and paddings to the views.
     */
    protected void applyStyles() {

        // Setting styles:
        detailLayout.setBackgroundColor(resources.getColor(R.color.white));

        float fontsize = resources.getDimension(R.dimen.pixel_17);

        ColorStateList col = resources.getColorStateList(R.color.text_default);
        // Used as equal padding on all four sides of the edit boxes and of the image area.
        int textWidth = (int) resources.getDimension(R.dimen.pixel_6);

        // set text color
        optionCheckBox1.setTextColor(col);
        optionCheckBox2.setTextColor(col);
        optionCheckBox3.setTextColor(col);
        optionCheckBox4.setTextColor(col);
        optionCheckBox5.setTextColor(col);
        optionCheckBox6.setTextColor(col);
        optionCheckBox7.setTextColor(col);

        if (feedbackType == 2) {
            // Type 2 shows the address row above the detail box, and here the detail box gets a
            // different background drawable.
            detailEdit.setBackgroundResource(R.drawable.edit_text_bg1);// set detail text edit background
        } else {
            detailEdit.setBackgroundResource(R.drawable.edit_text_bg);
        }
        detailEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        detailEdit.setTextColor(col);
        detailEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        addressText.setTextColor(col);
        addressRow.setBackgroundResource(R.drawable.s_title_bg);

        contactEdit.setBackgroundResource(R.drawable.edit_text_bg);// set contact background
        contactEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        contactEdit.setTextColor(col);
        contactEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        submitButton.setBackgroundResource(R.drawable.button_green);// feedback submit button
        submitButton.setTextColor(resources.getColorStateList(R.color.white_color));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.pixel_18));

        // backgrounds and text of the POI update rows
        nameLayout.setBackgroundResource(R.drawable.edit_text_bg);
        TextView nameTextView = (TextView) findViewById(R.id.feedback_name_text);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        nameTextView.setTextColor(col);
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        nameEdit.setTextColor(col);
        nameEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        addressEditLayout.setBackgroundResource(R.drawable.edit_text_bg);
        TextView addressTextView = (TextView) findViewById(R.id.feedback_address_inside_text);
        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        addressTextView.setTextColor(col);
        addressEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        addressEdit.setTextColor(col);
        addressEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        phoneLayout.setBackgroundResource(R.drawable.edit_text_bg);
        TextView phoneTextView = (TextView) findViewById(R.id.feedback_tel_text);
        phoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        phoneTextView.setTextColor(col);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        phoneEdit.setTextColor(col);
        phoneEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        otherLayout.setBackgroundResource(R.drawable.edit_text_bg);
        TextView otherTextView = (TextView) findViewById(R.id.feedback_other_text);
        otherTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        otherTextView.setTextColor(col);
        otherEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        otherEdit.setTextColor(col);
        otherEdit.setPadding(textWidth, textWidth, textWidth, textWidth);

        // contact image layout and image view style setting.
        LinearLayout layout = (LinearLayout) findViewById(R.id.feedback_layout_img);
        layout.setBackgroundResource(R.drawable.edit_text_bg);
        layout.setPadding(textWidth, textWidth, textWidth, textWidth);
        imageView.setBackgroundResource(R.drawable.feedback_border);
        TextView camera = (TextView) findViewById(R.id.Put_photo_text);
        camera.setTextColor(col);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (Tool.LOG)
            Tool.LOG_I(TAG, "[DataFeedBack] onActivityResult: requestCode: " + requestCode + ", resultCode: "
                    + resultCode + ", data: " + imageReturnedIntent);

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (Tool.LOG)
                            Tool.LOG_I(TAG, "[DataFeedBack] CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE");
                        break;
                    case 200:
                        if (Tool.LOG)
                            Tool.LOG_I(TAG, "[DataFeedBack] ALBUM_IMAGE_ACTIVITY_REQUEST_CODE");
                        // getData may be null; the null check below then skips decoding and leaves
                        // the old preview.
                        imageUri = imageReturnedIntent.getData();
                        break;
                }
                if (Tool.LOG)
                    Tool.LOG_I(TAG, "[DataFeedBack] fileUri:" + imageUri);
                if (imageUri != null) {
                    // Even a request code other than 100 or 200 redraws the preview from the
                    // current imageUri.
                    Bitmap bitmap = decodeImage(imageUri, false);
                    imageView.setImageBitmap(bitmap);
                }
                break;
            default:
                imageUri = pendingImageUri;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.isNeedFinishAndReboot()) {
            this.finish();
        } else {

        this.appContext = this.getApplicationContext();
        this.resources = this.getResources();
        this.naviLogic = NaviLogic.shareInstance();

        Intent intent = getIntent();
        // Default type 1 applies when the launching intent has no extra; restoreSavedState may
        // change it later.
        this.feedbackType = intent.getIntExtra("feedback_type", 1);

        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.data_feedback);

        if (feedbackType != 5) {
            // Every type except map feedback requires a POI stored under "FEEDBACK_POIDATA" in the
            // map bundle.
            this.selectedPoi = (NaviPoi) PageStateManager.getInstance().getMapBundle().getSerializable("FEEDBACK_POIDATA");

            if (selectedPoi == null) {
                Tool.getTool().showToast("当前点无数据，无法进行反馈", appContext);
                // Returning here skips initViews and applyStyles, so the view fields stay null for
                // this instance.
                finish();
                return;
            }
        }
        initViews();
        applyStyles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.isNeedFinishAndReboot()) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (feedbackType == 5) {
            ret = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !finishRequested) {
            finishRequested = true;
            ActivityHistoryStack.getInstance().goBack(this);
            this.finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        optionCheckBox1.setText(R.string.feedback_type1);
        optionCheckBox2.setText(R.string.feedback_type2);
        optionCheckBox3.setText(R.string.feedback_type3);
        optionCheckBox4.setText(R.string.feedback_type4);
        optionCheckBox5.setText(R.string.feedback_type5);
        optionCheckBox6.setText(R.string.feedback_type6);
        optionCheckBox7.setText(R.string.feedback_type7);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1: {
                // Entry order matters to the listener: the first entry is taking a photo, the
                // second is choosing one.
                String[] snc = {Tool.getString(getApplicationContext(), R.string.take_photo),
                        Tool.getString(getApplicationContext(), R.string.select_photo)};
                CustomDialog dialog = new CustomDialog(this, 1,
                        new FeedbackPhotoDialogListener(this));
                dialog.setListViewContent(snc);
                dialog.setButtonVisibility(false);
                dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.feedback_mode_picture2));
                return dialog;
            }
            case 2:
                progressDialog = new CustomDialog(this, 2, null);
                progressDialog.setTitleVisibility(false);
                progressDialog.setButtonVisibility(false);
                progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.feedback_waiting));
                progressDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.cancel));
                // The waiting dialog can't be dismissed with back; it has a cancel label set as
                // its middle button text.
                progressDialog.setCancelable(false);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        saveDraft();
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveDraft();
        super.onSaveInstanceState(outState);
    }
}
