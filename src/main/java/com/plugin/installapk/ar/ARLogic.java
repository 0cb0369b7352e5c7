/*
 * Formats navigation figures (distance, remaining time), loads raw little-endian pixel icons from
 * a settable folder, rotates bitmaps, checks for a back camera and maps turn ids to fixed int
 * constants. One lazily created instance from getInstance holds per-instance state: the last
 * camera distance, the km flag set by getDistance, a reused Matrix and the last loaded icon.
 * imageLocalPath and isFirst are static, so they outlive onDestroy. Icons flow getSpeedIcon →
 * loadImage → getFileSuffix/fileOnSdcardExist → readFile → bytes2int → Bitmap.createBitmap, so
 * setImageLocalPath must come before any icon load.
 */
package com.plugin.installapk.ar;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class ARLogic {
    /**
     * -1 is not among updateDir's cases, so passing this value there yields the default constant.
     */
    public static final int DIR_STRAIGHT = -1;

    private static final String TAG2 = "chenwei.ARLogic";

    private static ARLogic instance = null;
    /**
     * True until the constructor runs, and true again after onDestroy until the next getInstance
     * builds a new instance.
     */
    public static boolean isFirst = true;

    /**
     * Concatenated directly with "SafeIcon/...", so it must end with a path separator for the
     * folder to resolve.
     */
    private static String imageLocalPath = "";

    /**
     * All eight upper/lower-case spellings of ".png", checked in this order by getFileSuffix.
     */
    private static String[] SUFFIX = new String[] {
        ".PNG", ".PNg", ".PnG", ".Png", ".pNG", ".pNg", ".pnG", ".png"
    };

    /**
     * Last distance seen by getCameraDis, starting at 0 for a new instance.
     */
    private int mTempCameraDis;

    /**
     * Set by each getDistance call, so isKM only describes the most recent string it returned.
     */
    private boolean isKM = false;

    /**
     * Last icon from getSpeedIcon; a max with no matching case leaves it as is, so the previous
     * bitmap (or null) is returned again.
     */
    private Bitmap bm = null;

    /**
     * Reused by rotate; setRotate replaces its contents on each call.
     */
    private Matrix matrix = null;

    private boolean isZoom = false;

    /**
     * One decimal place, e.g. 1500 m gives 1.5 → "1.5" and 1000 gives "1.0".
     */
    private DecimalFormat dformat = new DecimalFormat("###.0");

    private ARLogic() {
        matrix = new Matrix();
        isFirst = false;
    }

    /**
     * True when anything exists at the path, whether it is a file or a directory.
     */
    public static boolean fileOnSdcardExist(String mfileName) {
        File mRC = null;
        mRC = new File(mfileName);
        if (mRC.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the matching spelling so loadImage can strip exactly that text, or null when the
     * name has no png ending.
     */
    private static String getFileSuffix(String fileName) {
        String r = null;

        int len = SUFFIX.length;
        for (int i = 0; i < len; i++) {
            if (fileName.endsWith(SUFFIX[i])) {
                r = SUFFIX[i];
                break;
            }
        }

        return r;
    }

    /**
     * Lazy creation; after onDestroy clears the field, the next call builds a fresh instance with
     * a new Matrix and a zero camera distance.
     */
    public static ARLogic getInstance() {
        if (null == instance) {
            instance = new ARLogic();
        }
        return instance;
    }

    /**
     * 读取整个文件，失败时返回null或已分配的数组
     */
    public static byte[] readFile(String filePath) {
        File file = new File(filePath);

        InputStream in = null;
        byte[] data = null;

        try {
            in = new FileInputStream(file);
            // Buffer size comes from available(), and the single read fills as much as it returns;
            // exceptions are swallowed and close errors ignored.
            data = new byte[in.available()];

            in.read(data);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException ex) {
            }
        }
        return data;
    }

    /**
     * 将从index开始的四个字节（小端序）转换为int
     */
    public int bytes2int(byte[] bytes, int index) {
        int tmp = 0;
        for (int i = 0; i < 4; ++i) {
            // Masking with 0xff stops negative bytes from sign-extending; e.g. bytes
            // 0x10,0x02,0x00,0x00 give 0x0210 = 528. index+3 must lie inside the array.
            tmp += (bytes[i + index] & 0x00ff) << (i * 8);
        }
        return tmp;
    }

    /**
     * Whole minutes needed, rounded up: 250 and 100 give 2 remainder 50 → 3. Zero distance gives
     * 0; zero time gives -1, which getRemainTime turns into "".
     */
    public int calDriveTime(int left_dis, int time) {
        int min = 0;
        if (left_dis == 0) {
            min = 0;
            return min;
        } else if (time == 0) {
            min = -1;
            return min;
        }
        if (left_dis % time > 0) {
            min = left_dis / time + 1;
        } else {
            min = left_dis / time;
        }

        return min;
    }

    /**
     * Returns the new distance only when it has dropped below the previous one, else 0, and
     * records it every time: 500 then 300 gives 300, then 400 gives 0.
     */
    public int getCameraDis(int distance) {
        int i;
        if (distance > this.mTempCameraDis) {
            this.mTempCameraDis = distance;
            i = 0;
        } else if (distance < this.mTempCameraDis) {
            i = distance;
            this.mTempCameraDis = distance;
        } else {
            this.mTempCameraDis = distance;
            i = 0;
        }
        return i;
    }

    /**
     * Also sets isKM, so callers can choose a unit label after formatting; below 1000 the metre
     * count is returned as plain digits.
     */
    public String getDistance(int dis) {
        String distance = "";
        if (dis >= 1000) {
            isKM = true;
            distance = dformat.format((float)dis / 1000f);
        } else {
            isKM = false;
            distance = dis + "";
        }
        return distance;
    }

    /**
     * @return the imageLocalPath
     */
    public String getImageLocalPath() {
        return imageLocalPath;
    }

    /**
     * Unlike getDistance it appends the unit and leaves isKM untouched: 2500 → "2.5km", 800 →
     * "800m", 0 → "".
     */
    public String getRemainDis(int dis) {
        String retDis;
        if (dis >= 1000) {
            // km
            retDis = dformat.format((float)dis / 1000f) + "km";
        } else if (dis == 0) {
            retDis = "";
        } else {
            // m
            retDis = dis + "m";
        }
        return retDis;
    }

    /**
     * -1 is the marker calDriveTime returns for zero time; 135 → "2 h 15 min", 45 → "45 min".
     */
    public String getRemainTime(int min) {
        if (min == -1) {
            return "";
        }
        if (min < 60) {
            return min + " min";
        }
        if (min >= 60) {
            return min / 60 + " h " + min % 60 + " min";
        }
        return null;
    }

    /**
     * Camera mode ignores max. Otherwise each multiple of 5 from 5 to 130 loads its own file, and
     * 135–170 all share the 135 image.
     */
    public Bitmap getSpeedIcon(boolean isCamera, int max) {
        if (isCamera) {
            bm = loadImage(getImageLocalPath() + "SafeIcon/Camera.PNG");
        } else {
            switch (max) {
                case 5:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_5.png");
                    break;
                case 10:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_10.png");
                    break;
                case 15:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_15.png");
                    break;
                case 20:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_20.png");
                    break;
                case 25:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_25.png");
                    break;
                case 30:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_30.png");
                    break;
                case 35:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_35.png");
                    break;
                case 40:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_40.png");
                    break;
                case 45:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_45.png");
                    break;
                case 50:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_50.png");
                    break;
                case 55:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_55.png");
                    break;
                case 60:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_60.png");
                    break;
                case 65:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_65.png");
                    break;
                case 70:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_70.png");
                    break;
                case 75:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_75.png");
                    break;
                case 80:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_80.png");
                    break;
                case 85:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_85.png");
                    break;
                case 90:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_90.png");
                    break;
                case 95:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_95.png");
                    break;
                case 100:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_100.png");
                    break;
                case 105:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_105.png");
                    break;
                case 110:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_110.png");
                    break;
                case 115:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_115.png");
                    break;
                case 120:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_120.png");
                    break;
                case 125:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_125.png");
                    break;
                case 130:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_130.png");
                    break;
                case 135:
                case 140:
                case 145:
                case 150:
                case 155:
                case 160:
                case 165:
                case 170:
                    bm = loadImage(imageLocalPath + "SafeIcon/SAFE_SPEED_135.png");
                    break;
                // Any other value, including 0 or values above 170, loads nothing and falls
                // through to return the stored field.
                default:
                    break;
            }
        }
        return bm;
    }

    public boolean isKM() {
        return isKM;
    }

    /**
     * 是否有后置摄像头
     */
    public boolean isSupportAR() {
        // Stays false when the device reports no cameras, because the loop body never runs.
        boolean value = false;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo[] info = new Camera.CameraInfo[numberOfCameras];
        for (int i = 0; i < numberOfCameras; i++) {
            info[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info[i]);
            if (info[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                value = true;
                break;
            }
        }
        return value;
    }

    public boolean isZoom() {
        return isZoom;
    }

    /**
     * Expects a file of little-endian 32-bit words: width, height, a value shifted right by two to
     * give the row stride, then ARGB pixels from word 3. Any error, including a null from readFile
     * hitting data.length, makes it return null.
     */
    public Bitmap loadImage(String fileName) {
        Bitmap bm = null;
        try {
            String suffix = getFileSuffix(fileName);
            // When the png-named file is missing, the name minus its suffix is tried, e.g.
            // "SafeIcon/Camera.PNG" → "SafeIcon/Camera". A missing name without a suffix gets
            // ".png" added.
            if (suffix != null) {
                if (!fileOnSdcardExist(fileName)) {
                    fileName = fileName.substring(0, fileName.lastIndexOf(suffix));
                }
            } else {
                if (!fileOnSdcardExist(fileName)) {
                    fileName = fileName + ".png";
                }
            }
            byte[] data = readFile(fileName);
            // Trailing bytes past a whole number of words are dropped.
            int[] pixels = new int[data.length >> 2];

            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = bytes2int(data, i << 2);
            }
            // Offset 3 skips the three header words, and the stride is the third word divided by
            // four.
            bm = Bitmap.createBitmap(pixels, 3, pixels[2] >> 2, pixels[0], pixels[1],
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Only the static fields are reset; imageLocalPath survives, so a later instance loads icons
     * from the same folder.
     */
    public void onDestroy() {
        isFirst = true;
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * When a new bitmap is produced, the input is recycled and must not be used by the caller
     * afterwards. On OutOfMemoryError the original is returned unrecycled.
     */
    public Bitmap rotate(Bitmap bitmap, float degree) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        matrix.setRotate(degree, bitmap.getWidth(), bitmap.getHeight());
        try {
            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // createBitmap may return the same object, and recycling it then would destroy the
            // result.
            if (bitmap != b2) {
                bitmap.recycle();
                bitmap = b2;
            }
        } catch (OutOfMemoryError ex) {
        }
        return bitmap;
    }

    /**
     * @param path the imageLocalPath to set
     */
    public void setImageLocalPath(String path) {
        // Static, so the value is shared by every instance and kept across onDestroy.
        imageLocalPath = path;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    // 根据下一个动作值返回方向图标资源
    public int updateDir(int turnId) {
        // Groups of turn ids share one returned constant; ids 235 to 274 all map to one value, and
        // any unlisted id, including DIR_STRAIGHT, gets the default.
        switch (turnId) {
            case 5:
            case 6:
                return 2130837715;
            case 11:
                return 2130837618;
            case 18:
            case 35:
            case 58:
            case 78:
            case 97:
            case 99:
            case 112:
            case 114:
            case 119:
            case 121:
            case 127:
            case 129:
            case 131:
            case 148:
            case 151:
            case 152:
            case 155:
            case 166:
            case 168:
            case 170:
            case 185:
            case 192:
            case 207:
            case 279:
            case 291:
            case 303:
                return 2130837968;
            case 19:
            case 36:
            case 59:
            case 79:
            case 98:
            case 100:
            case 113:
            case 115:
            case 120:
            case 122:
            case 128:
            case 130:
            case 132:
            case 149:
            case 150:
            case 156:
            case 167:
            case 169:
            case 171:
            case 186:
            case 193:
            case 208:
            case 281:
            case 293:
            case 305:
                return 2130838160;
            case 21:
            case 22:
            case 23:
            case 39:
            case 40:
            case 43:
            case 44:
            case 60:
            case 61:
            case 62:
            case 66:
            case 67:
            case 68:
            case 80:
            case 81:
            case 124:
            case 134:
            case 173:
            case 195:
            case 211:
            case 212:
            case 215:
            case 216:
            case 284:
            case 285:
            case 296:
            case 297:
                return 2130838335;
            case 24:
            case 47:
            case 48:
            case 72:
            case 73:
            case 74:
            case 126:
            case 136:
            case 175:
            case 197:
            case 219:
            case 220:
            case 286:
            case 298:
                return 2130838161;
            case 25:
            case 45:
            case 46:
            case 75:
            case 76:
            case 77:
            case 125:
            case 135:
            case 174:
            case 196:
            case 217:
            case 218:
            case 287:
            case 299:
                return 2130837969;
            case 26:
            case 27:
            case 28:
            case 29:
            case 33:
            case 37:
            case 38:
            case 41:
            case 42:
            case 49:
            case 50:
            case 55:
            case 63:
            case 64:
            case 65:
            case 69:
            case 70:
            case 71:
            case 84:
            case 85:
            case 89:
            case 104:
            case 123:
            case 133:
            case 140:
            case 158:
            case 172:
            case 177:
            case 189:
            case 194:
            case 199:
            case 209:
            case 210:
            case 213:
            case 214:
            case 288:
            case 289:
            case 290:
            case 300:
            case 301:
                return 2130838334;
            case 86:
            case 88:
            case 91:
            case 94:
            case 101:
            case 103:
            case 106:
            case 109:
            case 118:
            case 153:
            case 157:
            case 160:
            case 163:
                return 2130837965;
            case 87:
            case 90:
            case 93:
            case 96:
            case 102:
            case 105:
            case 108:
            case 111:
            case 117:
            case 154:
            case 159:
            case 162:
            case 165:
                return 2130837967;
            case 137:
            case 139:
            case 145:
            case 176:
            case 179:
            case 182:
            case 190:
            case 198:
            case 201:
            case 204:
            case 221:
            case 223:
            case 226:
            case 229:
            case 232:
                return 2130837964;
            case 138:
            case 141:
            case 147:
            case 178:
            case 181:
            case 184:
            case 191:
            case 200:
            case 203:
            case 206:
            case 222:
            case 225:
            case 227:
            case 231:
            case 233:
                return 2130837966;
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
            case 268:
            case 269:
            case 270:
            case 271:
            case 272:
            case 273:
            case 274:
                return 2130838164;
            default:
                return 2130838236;
        }
    }
}
