/*
 * Holds integer ids for fourteen style resources. The ids form one unbroken run, but the constants
 * are listed by name in character order rather than by value, so AppBaseTheme holds the lowest id,
 * not AnimationActivity.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$style {
    public static final int AnimationActivity = 2131427330;
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int DialogBaseTheme = 2131427340;
    public static final int GdSpinnerStyle = 2131427331;
    public static final int TextTheme = 2131427341;
    public static final int Transparent = 2131427339;
    public static final int dialogBtn = 2131427333;
    public static final int dialogContentTheme = 2131427332;
    public static final int gdaccount_button_style = 2131427335;
    public static final int gdaccount_edittext_password_style = 2131427338;
    public static final int gdaccount_edittext_style = 2131427337;
    public static final int gdbutton_style = 2131427336;
    public static final int input_text_style = 2131427334;
}
