/*
 * Adapts a plugin object that the host knows only through reflection to the host's plugin
 * interfaces. A caller first registers the target's Method objects through addMethods. Each
 * forwarding method then reads its own name from the current thread's stack trace, scans the
 * registered list for the first method with that name, invokes it on the target with its arguments
 * boxed into an array, and casts the result back. Reflection failures are printed and replaced by
 * a fixed value per method (0, 1, -1, false, null or an error string), so a missing or mismatched
 * method never stops the host's call. Registration must happen before any forwarded call, and the
 * order of registration decides which of two methods with the same name is used.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.autonavi.xmgd.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.plugin.interfaces.IDataCollectionPlugin;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.plugin.interfaces.IMapLayerPlugin;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.plugin.interfaces.ITestPlugin;
import com.autonavi.xmgd.plugin.interfaces.ITrafficPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Forwards plugin interface calls to the target object by looking up a
 * registered method with the same name as the calling proxy method.
 */
final class ReflectPluginProxy implements IAugmentedRealityPlugin,
        ICustomizedAroundPlugin, IDataCollectionPlugin, ILayerPlugin,
        IMapLayerPlugin, IPrefernceSettingItemPlugin, ISkinPlugin, ITestPlugin,
        ITrafficPlugin, IUIPlugin {

    /**
     * Receiver for every reflective invoke. The registered Method objects must belong to its class
     * or a supertype, or invoke raises IllegalArgumentException, which the forwarders catch and
     * turn into their defaults.
     */
    private final Object target;
    /**
     * Registered Method objects in insertion order. Each lookup takes the first entry whose name
     * equals the calling method's name. So when two registered methods share a name, the earlier
     * one hides the later one for every forwarder except the two getIcon variants, which also
     * check the parameter count.
     */
    private final ArrayList methods = new ArrayList();
    /**
     * Names in the order addInterface received them; duplicates are kept as separate entries.
     */
    private final ArrayList interfaceNames = new ArrayList();

    /**
     * Only target is stored. The method list starts empty, so until addMethods runs every
     * forwarder falls through to its default without reaching the target.
     */
    public ReflectPluginProxy(Context context, Object target) {
        this.target = target;
    }

    /**
     * Appends each array element in order with no filtering or de-duplication. Registering the
     * same array twice adds every method twice, and methods added by a later call sit behind
     * earlier ones in lookup order. An empty array adds nothing, and a null array makes the
     * enhanced for loop throw NullPointerException.
     */
    public void addMethods(Method methods[]) {
        for (Method method : methods) {
            this.methods.add(method);
        }
    }

    /**
     * Counts registrations, not distinct names: each duplicate or overload adds one.
     */
    public int getMethodCount() {
        return this.methods.size();
    }

    /**
     * The name is appended as given; it is not compared with the interfaces this class implements.
     */
    public void addInterface(String interfaceName) {
        this.interfaceNames.add(interfaceName);
    }

    /**
     * All the forwarders share this pattern. The name to look up is the method name of frame 2 in
     * the current thread's stack trace, and the match only works while that frame is this proxy
     * method. Which frame the runtime puts at index 2 decides the result, and moving the lookup
     * into a helper method would shift the frame. With an empty registry or no matching name the
     * loop ends and 0 is returned.
     */
    public int getSubListSize() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    // The target method must take no parameters and return a non-null int or
                    // Integer, since invoke boxes an int result into Integer. A null or
                    // differently typed result is not among the caught exceptions and reaches the
                    // caller as NullPointerException or ClassCastException.
                    return ((Integer) method.invoke(this.target, new Object[0])).intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception has been printed. It ends the scan, so a
                // later registered method with the same name is not tried as a fallback, and the
                // default below is returned.
                break;
            }
        }
        // Used both when no method matches and when invoke fails, so the value alone does not tell
        // the caller which case happened.
        return 0;
    }

    /**
     * Forwarded with no arguments. The 0 default cannot be told apart from a target that really
     * returns 0.
     */
    public int getItemValuesCount() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0])).intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The target's result is cast to Bitmap. A null from the target, no match and a failed invoke
     * all produce null.
     */
    public Bitmap getItemIcon() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Unlike the other int lookups, this one falls back to 1, not 0.
     */
    public int getSettingNum() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0])).intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Example: a target that registers no getSettingNum, or whose getSettingNum throws, still
        // yields a count of 1 here.
        return 1;
    }

    /**
     * The int is boxed with Integer.valueOf, and invoke unboxes it again for a target parameter
     * declared as int, so the target may declare either int or Integer. A target method with a
     * different number of parameters fails inside invoke and is only printed, so the caller cannot
     * learn that the value was not passed on.
     */
    public void setSettingNum(int num) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { Integer.valueOf(num) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Same no-argument int forwarding, with 0 as the fallback.
     */
    public int getDialogType() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0])).intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The locale is passed unchanged, null included, as the single argument. A registered
     * getSettingTitle of any other arity fails in invoke and yields null.
     */
    public String getSettingTitle(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target, new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Arguments go in the order enable, index, locale, boxed as Boolean, Integer and Locale.
     * Example: getSecondTitle(true, 2, Locale.US) invokes the target's getSecondTitle with
     * Boolean.TRUE, Integer 2 and Locale.US. A target declaring these types in another order fails
     * the argument check in invoke, and null is returned.
     */
    public String getSecondTitle(boolean enable, int index, Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target,
                            new Object[] { Boolean.valueOf(enable),
                                    Integer.valueOf(index), locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Accepts the call and does nothing; the registry is not consulted, whatever methods it holds.
     */
    public void runUI(Activity activity, Class activityClass, Bundle bundle) {
    }

    /**
     * Fixed answer of true with no lookup, independent of the target.
     */
    public boolean stackEmpty() {
        return true;
    }

    /**
     * The string is dropped without forwarding.
     */
    public void setDebugEntry(String log) {
    }

    /**
     * The array goes back exactly as the target returned it. Null means no match, a failed call,
     * or a target that returned null, so callers must handle null.
     */
    public String[] getItemValuesArray(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String[]) method.invoke(this.target,
                            new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Forwarded with no arguments. A 0 result cannot be told apart from the default used for a
     * missing method or a failed invoke.
     */
    public int reset() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0]))
                            .intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The int is boxed before invoke. Any effect belongs to the target, and with no registered
     * setIndex the call does nothing.
     */
    public void setIndex(int index) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target,
                            new Object[] { Integer.valueOf(index) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * A missing or failing getIndex reads as 0, the same value a target may legitimately return.
     */
    public int getIndex() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0]))
                            .intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The activity is the only argument, and the returned View comes straight from the target
     * after the cast.
     */
    public View getView(Activity activity) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (View) method.invoke(this.target, new Object[] { activity });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * No-argument Bitmap forwarding; null covers no match, failure, and a target that returned
     * null.
     */
    public Bitmap getBitmap() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * This shares its lookup name with getIcon(Locale) further down, so only a registered method
     * named getIcon that takes no parameters is matched here.
     */
    public Bitmap getIcon() {
        // The parameter count is checked as well as the name. Without that check, a one-parameter
        // getIcon registered earlier would be invoked with an empty argument array, fail with a
        // printed IllegalArgumentException, and make this return null even if a no-argument
        // getIcon were registered after it.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName()) && method.getParameterTypes().length == 0) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Lifecycle hooks from here to activityOnCreateOptionsMenu are not forwarded. They ignore
     * their arguments, so the target's own methods with these names are never called through this
     * proxy, even when registered.
     */
    public void activityOnCreate(Activity activity, String tag, Bundle savedInstanceState,
            Bundle intent) {
    }

    /**
     * No-op like the other lifecycle hooks.
     */
    public void activityOnDestroy(Activity activty, String tag) {
    }

    /**
     * No-op; the string argument is not used.
     */
    public void activityOnStart(Activity activity, String intent) {
    }

    /**
     * No-op.
     */
    public void activityOnStop(Activity activity, String tag) {
    }

    /**
     * No-op.
     */
    public void activityOnPause(Activity activity, String tag) {
    }

    /**
     * No-op.
     */
    public void activityOnResume(Activity activty, String tag) {
    }

    /**
     * No-op.
     */
    public void activityOnRestart(Activity activty, String tag) {
    }

    /**
     * The request code, result code and data are dropped; the target is not told of the result.
     */
    public void activityOnActivityResult(Activity activity, String tag, int requestCode,
            int resultCode, Intent data) {
    }

    /**
     * Returns null for every request code without asking the target.
     */
    public Dialog activityOnCreateDialog(Activity activity, String tag, int requestCode,
            Bundle data) {
        return null;
    }

    /**
     * No-op; the dialog passed in is left untouched.
     */
    public void activityOnPrepareDialog(Activity activity, String tag, int flag,
            Dialog dialog, Bundle intent) {
    }

    /**
     * No-op.
     */
    public void activityOnBackPressed(Activity activity, String tag) {
    }

    /**
     * Returns false for every key code and event without consulting the target.
     */
    public boolean activityOnKeyDown(Activity activity, String tag, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * No-op.
     */
    public void activityOnAttachedToWindow(Activity activity, String tag) {
    }

    /**
     * No-op.
     */
    public void activityOnDetachedFromWindow(Activity activity, String tag) {
    }

    /**
     * Returns false for every menu item without consulting the target.
     */
    public boolean activityOnContextItemSelected(Activity activity, String tag, MenuItem item) {
        return false;
    }

    /**
     * Returns false without adding anything to the menu.
     */
    public boolean activityOnCreateOptionsMenu(Activity activity, String tag, Menu menu) {
        return false;
    }

    /**
     * This looks up "getIcon" just like the no-argument getIcon(), but only matches a registered
     * method that takes exactly one parameter.
     */
    public Bitmap getIcon(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            // Only the one-parameter check is made. The parameter's declared type must still
            // accept the Locale, or null, that is passed, or invoke fails and null is returned.
            if (methodName.equals(method.getName()) && method.getParameterTypes().length == 1) {
                try {
                    return (Bitmap) method.invoke(this.target,
                            new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * The locale is the single argument, and a String cast is applied to the result.
     */
    public String getTitle(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target, new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Same shape as getTitle: one Locale argument, a String result, and null as the fallback.
     */
    public String getDescription(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target,
                            new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Arguments are passed in the order flag, log, with flag boxed to Boolean. The target's method
     * must take them in that order.
     */
    public void setLogFlag(boolean flag, String log) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { Boolean.valueOf(flag),
                            log });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Unlike the other forwarders, failures come back through the return value. Each caught
     * exception returns its toString text, and the no-match case returns a fixed text. The loop
     * needs no break because every path inside the matched branch returns. Example: when the
     * target's load throws, invoke wraps the exception in InvocationTargetException, and the
     * caller receives the wrapper's toString, not the target exception's message.
     */
    public String load(Context context, Resources resources, String intent,
            Bundle param) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target, new Object[] {
                            context, resources, intent, param });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // Returns the exception text in place of a default, so the caller sees why the
                    // reflective call failed.
                    return e.toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return e.toString();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }
        }
        // Reached only when no registered method is named load, for example when load is called
        // before addMethods has run.
        return "unknown fail.";
    }

    /**
     * Follows the same contract as load: the target's String on success, an exception's toString
     * on a caught failure, and the fixed text when nothing matches. A non-String result fails the
     * cast outside these catches.
     */
    public String unload() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return e.toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return e.toString();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }
        }
        return "unknown fail.";
    }

    /**
     * False covers both a target reporting false and a missing or failing isLoad. The target must
     * return a non-null Boolean, or the unboxing below throws.
     */
    public boolean isLoad() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Boolean) method.invoke(this.target, new Object[0]))
                            .booleanValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return false;
    }

    /**
     * Passes context and res in that order. Nothing is returned, so a missing method or a failed
     * invoke is silent apart from the printed trace.
     */
    public void updateResources(Context context, Resources res) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { context, res });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Not forwarded: all four arguments are ignored even if the target registers a method with
     * this name.
     */
    public void updateSkinResources(Resources res, String respath, Resources oldres, String oldRespath) {
    }

    /**
     * The bundle is forwarded as the single argument. With no registered onConfigChanged the call
     * does nothing.
     */
    public void onConfigChanged(Bundle bundle) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { bundle });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Same Boolean unboxing as isLoad, with false as the fallback.
     */
    public boolean isBackgroundRunning() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Boolean) method.invoke(this.target, new Object[0]))
                            .booleanValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return false;
    }

    /**
     * The locale is forwarded as the only argument. Failures are only printed.
     */
    public void onLocaleChanged(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The period is boxed to Integer and passed on as given, with no range check here.
     */
    public void setFrontTrafficPeriod(int time) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { Integer.valueOf(time) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Not forwarded: it logs a fixed message at info level under the tag plugin and returns null.
     * The callback is neither passed to the target nor invoked, so a caller waiting on it gets no
     * call from here.
     */
    public String requestFrontTraffic(final ITrafficPlugin.ITrafficCallback callback) {
        Log.i("plugin", "Plugin don't known ITrafficCallback");
        return null;
    }

    /**
     * No-argument forwarding. When nothing is registered under this name the call has no effect.
     */
    public void stopFrontTrafficRequest() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Like requestFrontTraffic, this does not reach the target. The coordinates, radius and
     * callback are ignored after the log line, and null is returned.
     */
    public String requestTrafficByPosition(double longitude, double latitude,
            float radin, final ITrafficPlugin.ITrafficCallback callback) {
        Log.i("plugin", "Plugin don't known ITrafficCallback");
        return null;
    }

    /**
     * Also only logs and returns null; the start, end and callback values go nowhere.
     */
    public String requestTrafficByName(String start, String end, final ITrafficPlugin.ITrafficCallback callback) {
        Log.i("plugin", "Plugin don't known ITrafficCallback");
        return null;
    }

    /**
     * The flag is boxed to Boolean and passed as the single argument.
     */
    public void onDayNightChanged(boolean isNight) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { Boolean.valueOf(isNight) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The bundle is passed to the target's dataCollectInfo unchanged.
     */
    public void dataCollectInfo(Bundle bundle) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { bundle });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Passes activity then bundle. Any UI the target starts happens inside the invoke, on the
     * calling thread.
     */
    public void startDataCollectionUI(Activity activity, Bundle bundle) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { activity, bundle });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * No-argument forwarding; a missing onAddToMap makes the call a no-op.
     */
    public void onAddToMap() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Counterpart to onAddToMap with the same no-argument forwarding. Neither call checks the
     * other was made first.
     */
    public void onRemoveFromMap() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * False means no match, a failed invoke, or a target reporting false. The target must return a
     * non-null Boolean.
     */
    public boolean hasSubList() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Boolean) method.invoke(this.target, new Object[0]))
                            .booleanValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return false;
    }

    /**
     * Integer result unboxed from the target, with 0 as the fallback.
     */
    public int getSubNum() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0]))
                            .intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Not forwarded: only the log line runs, so the callback, the bundle and the zoom and
     * threshold values never reach the target, and the callback is never called.
     */
    public void requestData(IMapLayerPlugin.IMapLayerDataCallback callback, Bundle param, int zoom,
            int threshold) {
        Log.i("plugin", "Plugin don't known IMapLayerDataCallback");
    }

    /**
     * Bitmap from the target's getLayerIcon, or null.
     */
    public Bitmap getLayerIcon() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * No-argument forwarding with a Bitmap cast and a null fallback.
     */
    public Bitmap getMapIcon() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * The array is returned as the target produced it. Null stands for no match or failure as well
     * as a null result.
     */
    public Bitmap[] getSubMapIcons() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap[]) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Same as getSubMapIcons but looked up under its own name.
     */
    public Bitmap[] getSubLayerIcons() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap[]) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * One Locale argument; the String array is returned as the target produced it, or null.
     */
    public String[] getSubTitles(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String[]) method.invoke(this.target, new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Not forwarded; the callback is not used, so a caller relying on it gets no call from here.
     */
    public void useLayer(ILayerPlugin.ILayerUseCallback callback, Bundle data) {
    }

    /**
     * No-op; the registry is not consulted.
     */
    public void unuseLayer() {
    }

    /**
     * Fixed null without a lookup.
     */
    public Bitmap getLayerTitleIcon() {
        return null;
    }

    /**
     * Fixed null without a lookup.
     */
    public Bitmap getLayerTipIcon() {
        return null;
    }

    /**
     * Same Locale-to-String-array forwarding as getSubTitles, under the name getSubDescriptions.
     */
    public String[] getSubDescriptions(Locale locale) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String[]) method.invoke(this.target, new Object[] { locale });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Not forwarded; the callback and data are ignored.
     */
    public void startOpera(ILayerPlugin.ILayerOperaCallback callback, Bundle data) {
    }

    /**
     * Returns null for any input without calling the target.
     */
    public Bundle executeOpera(Bundle data) {
        return null;
    }

    /**
     * Forwards handler then what, with what boxed to Integer. Unlike the traffic and POI requests,
     * the handler object itself is handed to the target.
     */
    public void requestSomething(Handler handler, int what) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { handler,
                            Integer.valueOf(what) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Not forwarded: logs at info level and returns without calling or passing on the callback.
     */
    public void requestPoiData(ITestPlugin.IPOIDataCallback callback) {
        Log.i("plugin", "Plugin don't known IPOIDataCallback");
    }

    /**
     * The result is returned without a cast, so whatever object the target produces reaches the
     * caller as is, with a primitive result boxed by invoke.
     */
    public Object test(Activity activity) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return method.invoke(this.target, new Object[] { activity });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * The id is boxed to Integer and passed on. The target's result must be an XmlResourceParser
     * or null, or the cast throws.
     */
    public XmlResourceParser getLayout(int id) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (XmlResourceParser) method.invoke(this.target,
                            new Object[] { Integer.valueOf(id) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Here the callback is forwarded to the target together with the bundle, in contrast to the
     * traffic, map-layer and POI requests that drop theirs. A null callback is passed through as
     * null.
     */
    public View getARView(Bundle param, IAugmentedRealityPlugin.IAugmentedRealityCallBack callback) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (View) method.invoke(this.target, new Object[] { param,
                            callback });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * The bundle is the single argument; nothing is returned.
     */
    public void updateARInfo(Bundle bundle) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { bundle });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Passes the list and the bundle in that order. The list is typed as a raw List, so no element
     * type is checked here.
     */
    public void updateAroundInfo(List datas, Bundle params) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    method.invoke(this.target, new Object[] { datas, params });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Bitmap array from the target's getSubIcons, or null.
     */
    public Bitmap[] getSubIcons() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap[]) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * This overload is not forwarded either. Its bounds and callback are ignored after the log
     * line, just like the one-argument requestPoiData.
     */
    public void requestPoiData(int top, int left, int bottom, int right, ICustomizedAroundPlugin.IPOIDataCallback callback) {
        Log.i("plugin", "Plugin don't known IPOIDataCallback");
    }

    /**
     * The Bundle comes from the target's no-argument method, or null when none is registered or
     * invoke fails.
     */
    public Bundle getAroundInfoParam() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bundle) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Fixed null; the registry is not consulted.
     */
    public Bitmap[] getLayerTipIcons() {
        return null;
    }

    /**
     * No-argument forwarding with a Bitmap cast and a null fallback.
     */
    public Bitmap getThumbnail() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (Bitmap) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * The fallback here is -1, not 0, so a missing or failing method can be told apart from a
     * target reporting 0. Example: with an empty registry this returns -1.
     */
    public int getSkinProtocolVersion() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0]))
                            .intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return -1;
    }

    /**
     * Integer result from the target, with 0 as the fallback; a null result throws on unboxing.
     */
    public int getSkinSupport() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return ((Integer) method.invoke(this.target, new Object[0]))
                            .intValue();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The String comes from the target's no-argument getMapPalette, or null on no match or
     * failure.
     */
    public String getMapPalette() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        for (Iterator iterator = this.methods.iterator(); iterator
                .hasNext();) {
            Method method = (Method) iterator.next();
            if (methodName.equals(method.getName())) {
                try {
                    return (String) method.invoke(this.target, new Object[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

}
