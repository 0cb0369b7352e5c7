/*
 * Keeps engine-format copies of Android bitmaps in a lazily created singleton, keyed by caller
 * ids. addBitmap builds three parallel structures on first use: the entries list in insertion
 * order, indexMap from id to slot, and the bitmaps array where slot n holds the nth distinct id. A
 * repeated id is ignored. indexOf reads the slot from the map while getBitmap scans the entry
 * list. getBitmaps returns the array field itself, including null slots past the last entry and
 * slots for bitmaps that were null or failed to convert.
 */
package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GTexCoord;
import com.autonavi.xm.navigation.engine.enumconst.GColorFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BitmapCache {
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static BitmapCache instance = null;
    private ArrayList<BitmapElement> entries = null;
    private HashMap<Integer, Integer> indexMap = null;
    private GBitmap[] bitmaps = null;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Matches only on the id stored in the element's index field, scanning the list from the
     * start, so the cost grows with the number of ids added.
     */
    private boolean containsEntry(BitmapElement element) {
        if (this.entries == null || this.entries.size() == 0) {
            return false;
        }
        int len = this.entries.size();
        for (int i = 0; i < len; i++) {
            if ((this.entries.get(i)).index == element.index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the bitmap's pixels into a width*height*4 byte array and wraps it as a 32-bit
     * RGBA8888 engine bitmap with row stride width*4; a 10x20 bitmap gives an 800-byte buffer and
     * stride 40. The engine id is the caller's id plus a fixed offset. Returns null for a null
     * source or when the buffer cannot be allocated.
     */
    private GBitmap toGBitmap(int id, Bitmap src) {
        if (src == null) {
            return null;
        }
        GBitmap bitmap = null;
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            ByteBuffer pixelBuffer = ByteBuffer.allocate(width * height * 4);
            src.copyPixelsToBuffer(pixelBuffer);
            byte[] pixels = pixelBuffer.array();
            return new GBitmap(973078529 + id, 0, width, height, 4, width * 4, 32, GColorFormat.COLOR_FORMAT_RGBA8888.ordinal(), new GTexCoord(0.0d, 0.0d), pixels, pixels.length, null, 0, null, 0);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Returns the slot of id in the getBitmaps array, or -1 when the id was never added or nothing
     * has been added yet.
     */
    public int indexOf(int id) {
        if (this.indexMap != null) {
            Integer index = (Integer) this.indexMap.get(Integer.valueOf(id));
            if (index != null) {
                return index.intValue();
            }
        }
        return -1;
    }

    public void addBitmap(int id, Bitmap bitmap) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        if (this.bitmaps == null) {
            // Starts at 50 slots and grows when full; slot n holds the nth distinct id added.
            this.bitmaps = new GBitmap[50];
        }
        if (this.indexMap == null) {
            this.indexMap = new HashMap<>();
        }
        BitmapElement e = new BitmapElement(this);
        e.index = id;
        // The duplicate check comes before conversion, so adding an existing id again keeps the
        // first bitmap and skips the pixel copy.
        if (!containsEntry(e)) {
            if (bitmap != null) {
                e.bitmap = toGBitmap(id, bitmap);
            }
            int size = this.entries.size();
            // Doubles capacity when the next slot would fall off the end: adding the 51st distinct
            // id sees size 50 against length 50 and grows the array to 100.
            if (size >= this.bitmaps.length) {
                this.bitmaps = Arrays.copyOf(this.bitmaps, this.bitmaps.length * 2);
            }
            // A null or unconvertible bitmap still takes a slot and an index, stored as null.
            this.bitmaps[size] = e.bitmap;
            this.indexMap.put(Integer.valueOf(e.index), Integer.valueOf(size));
            this.entries.add(e);
        }
    }

    /**
     * Pairs ids[i] with bitmaps2[i], so bitmaps2 must be non-null and at least as long as ids; a
     * null or empty ids array adds nothing.
     */
    public void addBitmaps(int[] ids, Bitmap[] bitmaps2) {
        if (ids != null && ids.length != 0) {
            int len = ids.length;
            for (int i = 0; i < len; i++) {
                addBitmap(ids[i], bitmaps2[i]);
            }
        }
    }

    /**
     * Scans entries for the id; null means either the id is unknown or its bitmap was null or
     * could not be converted.
     */
    public GBitmap getBitmap(int id) {
        if (this.entries == null || this.entries.size() == 0) {
            return null;
        }
        int len = this.entries.size();
        for (int i = 0; i < len; i++) {
            if (id == (this.entries.get(i)).index) {
                return (this.entries.get(i)).bitmap;
            }
        }
        return null;
    }

    public GBitmap[] getBitmaps() {
        return this.bitmaps;
    }
}
