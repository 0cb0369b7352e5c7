/*
 * Keeps one shared stack of Intents that records which screens were shown, so the app can go back
 * by starting the previous entry again. Callers push either a full Intent or a class name and/or
 * action, which pushWithBundle turns into an Intent aimed at the app's own package. goBack drops
 * the top entry and starts the one beneath it, while popUntil unwinds the stack to a named screen.
 * pop and peek return null on an empty stack instead of throwing. Push, pop, peek and clear dump
 * the stack to the log when Tool.LOG is set, and release() throws away the instance along with its
 * entries.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 历史页面栈管理
 * 
 */
public final class ActivityHistoryStack {

    /**
     * Created lazily by getInstance and reset to null by release, so the next getInstance builds a
     * fresh, empty stack.
     */
    private static ActivityHistoryStack instance = null;

    private Stack<Intent> stack;

    private ActivityHistoryStack() {
        stack = new Stack<Intent>();
    }

    /**
     * Synchronized so that first calls racing from different threads end up sharing one instance.
     */
    public synchronized static ActivityHistoryStack getInstance() {
        if (instance == null) {
            instance = new ActivityHistoryStack();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.stack.clear();
            instance = null;
        }
    }

    private void logStack(String loc) {
        if (Tool.LOG) {
            Tool.LOG_I("autonavi_HistoryStack", "begin-----------------------------------" + loc);
            // Any exception thrown while walking the stack is swallowed, so logging can never
            // interrupt the caller.
            try {
                for (Intent i : stack) {
                    Tool.LOG_I("autonavi_HistoryStack", "history name = " + (i.getComponent() == null ? "unknown class name":i.getComponent().getClassName()) + ",action :" + i.getAction());
                }
            } catch (Exception ex) {
            }
            Tool.LOG_I("autonavi_HistoryStack", "end-----------------------------------");
        }
    }

    public void pushIntent(Intent i) {
        stack.push(i);
        logStack("push intent");
    }

    public void pushAction(String a) {
        pushClassAndAction(a, null);
    }

    public void pushClassAndAction(String c, String a) {
        pushWithBundle(c, a, null);
    }

    /**
     * At least one of the class name and the action must be non-null, otherwise a RuntimeException
     * is thrown. c is used as the class name inside the package com.autonavi.xmgd.navigator.tob.
     */
    public void pushWithBundle(String c, String a, Bundle b) {
        if (c == null && a == null) {
            throw new RuntimeException("cannot push null action and activity");
        }
        Intent i = new Intent();
        if (c != null) {
            i.setClassName("com.autonavi.xmgd.navigator.tob", c);
        }
        if (a != null) {
            i.setAction(a);
        }
        if (b != null) {
            i.putExtras(b);
        }

        pushIntent(i);
    }

    /**
     * The top entry is treated as the current screen and discarded, and the entry beneath it is
     * started but stays on the stack. Example: [A, B] pops B, starts A and returns true, leaving
     * [A]. With a single entry, that entry is still popped and false is returned.
     */
    public boolean goBack(Context context) {
        try {
            pop();
            Intent i = peek();

            if (i != null) {
                context.startActivity(i);
                return true;
            }
        } catch (EmptyStackException ex) {
        }
        return false;
    }

    /**
     * Pops entries until the top one matches className, ignoring case, by component class name or
     * by action; the matching entry stays on top. The first pop always happens, even if the top
     * already matches. Example: [A, B, C] with "A" pops C, sees B with no match, pops B, sees A
     * and stops, leaving [A]. If nothing matches, the stack ends up empty. A null className does
     * nothing.
     */
    public void popUntil(String className){
    	if (className != null) {
            logStack("refreshHistoryStackToOne start " + className);

            // The loop also ends once pop returns null, meaning the stack is empty.
            while (ActivityHistoryStack.getInstance().pop() != null) {
                Intent i = ActivityHistoryStack.getInstance().peek();
                // 比较栈顶页面是否即将显示的页面
                if (i != null && (i.getComponent() == null || !className.equalsIgnoreCase(i.getComponent().getClassName()))
                		&& !className.equalsIgnoreCase(i.getAction())) {
                
                } else {
                    // Reached when the stack has become empty (i is null) or the new top matches
                    // className.
                    break;
                }
            }
            logStack("refreshHistoryStackToOne end " + className);
        }
    }
    /**
     * Turns EmptyStackException into null. The finally block logs the stack after the pop, and on
     * the empty path as well.
     */
    public Intent pop() {
        try {
        	Tool.LOG_I("autonavi_HistoryStack", "pop-----------------------------------");
            return stack.pop();
        } catch (EmptyStackException err) {
            return null;
        } finally {
            logStack("pop");
        }
    }

    /**
     * Returns null for an empty stack, like pop, and logs the stack either way.
     */
    public Intent peek() {
        try {
            return stack.peek();
        } catch (EmptyStackException err) {
            return null;
        } finally { 
            logStack("peek");
        }
    }

    public void clearHistory() {
        stack.clear();
        logStack("refreshHistoryStack");
    }

    /**
     * this method logs the history stack and writes it to the driving record log.
     */
    public void logHistory() {
        try {
            for (Intent i : stack) {
                Tool.LOG_I("autonavi_HistoryStack", "history name = " + i);
                // Each entry is written through Intent.toString to both the log and the driving
                // record.
                DrivingRecordLogic.writeLog("history name = " + i);
            }
        } catch (Exception ex) {
        }
    }
}
