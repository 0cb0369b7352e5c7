/*
 * Delivers engine events and repeating timer ticks on the main thread. postMessage packs arg1 and
 * arg2 into an Object[] that sMessageHandler unpacks for the MessageCallback, after passing the
 * Message to the IGPICallbacks registered under its id through addGPICallback. createTimer takes a
 * free slot, bumps that slot's generation and sends the first tick at once. sTimerHandler then
 * calls native onTimerTick and posts the next tick while the slot stays taken with the same
 * generation. destroyTimer frees the slot. The callback map, sCallback and the timer arrays are
 * static, so they are shared by every caller.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NaviBL内部回调
 */
public class GpiTM {

    /**
     * Receives the engine messages posted under the id it was added with.
     */
    public interface IGPICallback {
        void onHandleMessage(Message msg);
    }

    /**
     * Receives every engine message posted through postMessage.
     */
    public interface MessageCallback {
        void notify(int what, int arg1, int arg2);
    }

    /**
     * Sizes both timer arrays, so ids run from 0 to 49, and createTimer returns -1 once all 50
     * slots are taken.
     */
    private static final int MAX_TIMERS         = 50;
    /**
     * Delivers posted events on the main thread, first to the IGPICallbacks added for the event's
     * id, then to the MessageCallback. If no callback is set when a message is handled, that event
     * is dropped, not kept for later.
     */
    private static Handler   sMessageHandler    = new Handler(Looper.getMainLooper()) {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        List<IGPICallback> callbacks = mGPICallbackMap.get(msg.what);
                                                        if (callbacks != null) {
                                                            // Iterates over a copy, so a callback that adds or
                                                            // removes callbacks for this id during dispatch does
                                                            // not change the list being looped over.
                                                            for (IGPICallback callback : new ArrayList<IGPICallback>(callbacks)) {
                                                                callback.onHandleMessage(msg);
                                                            }
                                                        }
                                                        if (sCallback != null) {
                                                            // Holds the boxed arg1 and arg2 from postMessage,
                                                            // and the casts unbox them.
                                                            Object[] tmsg = (Object[]) msg.obj;
                                                            if (tmsg != null)
                                                                sCallback.notify(msg.what,
                                                                        (int) tmsg[0], (int) tmsg[1]);
                                                        }
                                                    }
                                                };

    private static Handler   sTimerHandler      = new Handler(Looper.getMainLooper()) {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        // Timer messages carry the slot id in what, the
                                                        // interval in milliseconds in arg1 and the slot
                                                        // generation in arg2.
                                                        int interval = msg.arg1;
                                                        int id = msg.what;
                                                        int gen = msg.arg2;
                                                        // The native tick runs before the reschedule check;
                                                        // the check then takes the same class lock that
                                                        // createTimer and destroyTimer hold.
                                                        onTimerTick(id, interval);
                                                        // A timer ticks every interval until destroyTimer frees its slot.
                                                        synchronized (GpiTM.class) {
                                                            // Example: slot 3 is destroyed and retaken, so its
                                                            // generation goes from 1 to 2; a tick still carrying
                                                            // 1 fails this test and stops, and only the chain
                                                            // carrying 2 keeps going.
                                                            if (sTimerTags[id] && sTimerGen[id] == gen) {
                                                                sendMessageDelayed(obtainMessage(id, interval, gen), interval);
                                                            }
                                                        }
                                                    }
                                                };
    private static boolean[]sTimerTags          = new boolean[MAX_TIMERS];
    /**
     * Incremented each time a slot is taken; carried in arg2 of its ticks so a tick from an
     * earlier timer with the same id does not keep ticking.
     */
    private static int[]    sTimerGen           = new int[MAX_TIMERS];
    /**
     * Lists keep insertion order, which is the order of dispatch; a list stays in the map after
     * its last callback is removed.
     */
    static Map<Integer, List<IGPICallback>> mGPICallbackMap = new HashMap<Integer, List<IGPICallback>>();
    static MessageCallback   sCallback;

    /**
     * Takes the lowest free slot, so with slots 0 and 1 in use it returns 2. The first tick is
     * sent immediately, not after interval.
     */
    private static synchronized int createTimer(int interval) {
        int id = -1;
        for (int i = 0; i < MAX_TIMERS; i++) {
            if (!sTimerTags[i]) {
                id = i;
                sTimerTags[i] = true;
                sTimerGen[i]++;
                break;
            }
        }

        Logger.LOG_D("[GpiTM]createTimer interval:" + interval + ",id:" + id);
        if (id != -1) {
            sTimerHandler.obtainMessage(id, interval, sTimerGen[id]).sendToTarget();
        }

        return id;
    }

    /**
     * removeMessages drops queued ticks for this id, and the generation is left as it is until
     * createTimer bumps it. Freeing a slot that is already free is accepted.
     */
    private static synchronized void destroyTimer(int id) {
        Logger.LOG_D("[GpiTM]destroyTimer " + id);
        if (id < 0 || id >= MAX_TIMERS)
            throw new IllegalArgumentException("Illegal Timer ID!");
        sTimerHandler.removeMessages(id);
        sTimerTags[id] = false;
    }

    static void postMessage(int what, int arg1, int arg2) {
        sMessageHandler.obtainMessage(what, new Object[] { arg1, arg2 }).sendToTarget();
    }

    static native void onTimerTick(int id, int interval);

    public static void setMessageCallback(MessageCallback cb) {
        Logger.LOG_D("[GpiTM] setMessageCallback"+cb);
        // Replaces any earlier callback; setting null stops MessageCallback delivery, while
        // IGPICallbacks still receive messages.
        GpiTM.sCallback = cb;
    }

    /**
     * A null callback is ignored, and adding the same callback twice under one id keeps only one
     * entry, since contains compares with equals.
     */
    public static void addGPICallback(int msgId, IGPICallback callback) {
        if (callback != null) {
            List<IGPICallback> callbackList = mGPICallbackMap.get(msgId);
            if (callbackList == null) {
                callbackList = new ArrayList<IGPICallback>();
                mGPICallbackMap.put(msgId, callbackList);
            }
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
        }
    }

    /**
     * Removes one entry; an unknown id or callback is ignored.
     */
    public static void removeGPICallback(int msgId, IGPICallback callback) {
        if (callback != null) {
            List<IGPICallback> callbackList = mGPICallbackMap.get(msgId);
            if (callbackList != null && callbackList.contains(callback)) {
                callbackList.remove(callback);
            }
        }
    }

}
