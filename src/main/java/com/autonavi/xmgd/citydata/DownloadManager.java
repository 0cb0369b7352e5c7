/*
 * Keeps a persisted, ordered list of download tasks: mItemMap holds each task's DownloadItem
 * record by id in queue order, and mDownloaderMap holds the FileDownloader that does the transfer
 * for that id. When the store file exists, the constructor parses it with SAX into items, all
 * marked PAUSE, and builds a downloader for each one that qualifies. Callers then add, insert,
 * reorder, start, stop and remove tasks by id. The FileDownloader.Callback methods update item
 * status and sizes and pass the events on to the DownloadInterface listener. storeItems rewrites
 * the whole item list as XML into the store file on removal, on clearing, on a successful prepare
 * and through store().
 */
package com.autonavi.xmgd.citydata;

import android.os.SystemClock;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

import com.autonavi.xmgd.citydata.GlobalCity.DownLoadStatus;

/**
 * 文件下载管理者
 */
class DownloadManager implements FileDownloader.Callback {

    /**
     * XML file holding the saved task list; it is read once in the constructor and overwritten in
     * full by storeItems.
     */
    private final File mStoreFile;
    /**
     * Receives the forwarded callbacks; onCompletion and onError change an item's status only
     * while this is set.
     */
    private DownloadInterface mFileDownloadListener;
    /**
     * Downloaders by task id; an item can exist without one (rejected by addDownloader or a
     * malformed URL), and then the lookups here give null, so most per-task methods do nothing.
     */
    private final Hashtable<Integer, FileDownloader> mDownloaderMap;
    /**
     * Package-private so the parse handler can fill it; its insertion order is the queue order
     * used by position lookups, list snapshots and serialization.
     */
    LinkedHashMap<Integer, DownloadItem> mItemMap;
    /**
     * Elapsed-realtime stamp of the last forwarded progress event; shared by all tasks, so the
     * throttle is global rather than per task.
     */
    private long lastDownloadSizeTimestamp = 0;
    public static final int INVALID_TASK_ID = 0;
    /**
     * Milliseconds that must pass, strictly more than this, between forwarded progress events.
     */
    private static final int MIN_NOTIFY_TIME = 1000;

    /**
     * 解析本地下载配置文件管理器
     */
    class DownloadItemParseHandler extends DefaultHandler {

        /**
         * characters may arrive in several chunks per element, so text is appended here and
         * cleared only at each end tag; text seen after an end tag and before the next start tag
         * is kept and becomes part of the next value.
         */
        private StringBuilder mBuilder = new StringBuilder();
        /**
         * Item under construction between an item start tag and its end tag.
         */
        private DownloadItem info = null;
        final DownloadManager downloadManager;

        DownloadItemParseHandler(DownloadManager downloadManager) {
            super();
            this.downloadManager = downloadManager;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            mBuilder.append(ch, start, length);
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        /**
         * Maps each child tag, matched on local name without regard to case, to an item field; id
         * and the size fields become 0 when they do not parse, but isAll uses parseInt without a
         * catch, so a bad value aborts the whole parse and loadTasks returns false.
         */
        @Override
        public void endElement(String uri, String localName, String qName) {
            if ("id".equalsIgnoreCase(localName)) {
                try {
                    info.id = Integer.valueOf(mBuilder.toString());
                } catch (Exception e) {
                    info.id = 0;
                }
            } else if ("name_zh".equalsIgnoreCase(localName)) {
                info.name_zh = mBuilder.toString();
            } else if ("name_en".equalsIgnoreCase(localName)) {
                info.name_en = mBuilder.toString();
            } else if ("name_ft".equalsIgnoreCase(localName)) {
                info.name_ft = mBuilder.toString();
            } else if ("sourceurl".equalsIgnoreCase(localName)) {
                info.sourceUrl = mBuilder.toString();
            } else if ("savedirpath".equalsIgnoreCase(localName)) {
                info.saveDirPath = mBuilder.toString();
            } else if ("savefilepath".equalsIgnoreCase(localName)) {
                info.saveFilePath = mBuilder.toString();
            } else if ("downloadedsize".equalsIgnoreCase(localName)) {
                try {
                    info.downloadedSize = Integer.valueOf(mBuilder.toString());
                } catch (Exception e) {
                    info.downloadedSize = 0;
                }
            } else if ("totalsize".equalsIgnoreCase(localName)) {
                try {
                    info.totalSize = Integer.valueOf(mBuilder.toString());
                } catch (Exception e) {
                    info.totalSize = 0;
                }
            } else if ("unzipsize".equalsIgnoreCase(localName)) {
                try {
                    info.unzipSize = Integer.valueOf(mBuilder.toString());
                } catch (Exception e) {
                    info.unzipSize = 0;
                }
            } else if ("startdownloadtime".equalsIgnoreCase(localName)) {
                info.startDownloadTime = mBuilder.toString();
            } else if ("md5".equalsIgnoreCase(localName)) {
                info.md5 = mBuilder.toString();
            } else if ("isAll".equalsIgnoreCase(localName)) {
                info.isAll = Integer.parseInt(mBuilder.toString());
            } else if ("item".equalsIgnoreCase(localName)) {
                // Status is not part of the saved file, so every loaded item starts as PAUSE; a
                // repeated id replaces the earlier record but keeps its original place in the
                // LinkedHashMap order.
                info.status = GlobalCity.DownLoadStatus.PAUSE;
                downloadManager.mItemMap.put(info.id, info);
            }
            // Cleared after every end tag so the next element starts with an empty buffer.
            mBuilder.setLength(0);
        }

        @Override
        public void startDocument() {
        }

        @Override
        public void startElement(String uri, String localName,
                String qName, Attributes attributes) {

            // Only item start tags create a new record; the following field tags fill it in until
            // its end tag puts it into the map.
            if ("item".equalsIgnoreCase(localName)) {
                info = new DownloadItem();
            }
        }
    }

    /**
     * Builds empty maps, then restores saved tasks only if the store file already exists.
     */
    public DownloadManager(File storeFile) {
        super();
        mStoreFile = storeFile;
        mDownloaderMap = new Hashtable<Integer, FileDownloader>();

        mItemMap = new LinkedHashMap<Integer, DownloadItem>();

        if (mStoreFile != null && mStoreFile.exists()) {
            loadTasks();
        }
    }

    public DownloadManager(String storeFile) {
        this(new File(storeFile));
    }

    /**
     * Skips items with no URL, no save directory, or a non-positive totalSize; such items stay in
     * mItemMap without a downloader. A non-empty saved file path is handed to the downloader,
     * while an empty one passes null. A malformed URL creates no downloader and raises no error.
     */
    private void addDownloader(DownloadItem info) {

        if (info == null || info.sourceUrl == null || info.saveDirPath == null
                || info.totalSize <= 0) {
            return;
        }

        FileDownloader task = null;

        try {
            if (info.saveFilePath != null && info.saveFilePath.length() != 0) {

                task = new FileDownloader(new File(info.saveFilePath),
                        new URL(info.sourceUrl),
                        info.saveDirPath,
                        this, info.totalSize, info.id);
            } else {
                task = new FileDownloader(null,
                        new URL(info.sourceUrl),
                        info.saveDirPath,
                        this, info.totalSize, info.id);

            }

            mDownloaderMap.put(info.id, task);

        } catch (MalformedURLException e) {
        }
    }

    /**
     * Task ids are the 32-bit hash of a random UUID, so they are arbitrary ints that can be
     * negative.
     */
    private int genUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.hashCode();
    }

    // 获取任务剩余需要下载的大小
    private long getTaskNeedSize(int taskId) {
        // The downloader's totals are used when it reports a non-zero total; otherwise the saved
        // item's numbers are used, e.g. totalSize 1000 and downloadedSize 400 give 600. A task
        // with no downloader gives 0.
        long depot = 0;

        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            depot = task.getTotalSize();
            if (depot == 0) {
                DownloadItem item = getTaskItem(taskId);
                if (item != null) {
                    depot = item.totalSize - item.downloadedSize;
                }
            } else {
                depot -= task.getDownloadedSize();
            }
        }
        return depot;
    }

    private boolean loadTasks() {

        // The whole file is read into memory and parsed from a byte stream, so the handler fills
        // mItemMap before any downloader is built.
        String taskContent = GlobalCity.getString(FileUtils
                .readFile(mStoreFile));

        // 获取一个SAXParserFactory的实例
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // 通过factory获取一个SAXParser实例
        try {
            SAXParser parser = factory.newSAXParser();

            // 得到解释器后我们就开始产生我们的处理器，记住，处理器要从DefaultHandler类中继承
            DownloadItemParseHandler downloadListHandler = new DownloadItemParseHandler(
                    this);

            parser.parse(new ByteArrayInputStream(taskContent.getBytes()),
                    downloadListHandler);

            if (mItemMap.size() > 0) {
                Collection<DownloadItem> collection = mItemMap.values();

                // Each parsed item goes through addDownloader whichever branch runs; addDownloader
                // itself decides between the saved file path and null.
                for (DownloadItem info : collection) {
                    String filePathString = info.saveFilePath;
                    if (filePathString != null && filePathString.length() > 0) {
                        addDownloader(info);
                    } else {
                        addDownloader(info);
                    }
                }
            }

            // Returns true after parsing and building downloaders; any exception is logged and
            // gives false, and items parsed before the failure stay in the map.
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            if (GlobalCity.LOG) {
                GlobalCity.LOG_E(GlobalCity.TAG,
                        "[DataUpdateService]DownloadItemParseHandler " + e);
            }
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            if (GlobalCity.LOG) {
                GlobalCity.LOG_E(GlobalCity.TAG,
                        "[DataUpdateService]DownloadItemParseHandler " + e);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (GlobalCity.LOG) {
                GlobalCity.LOG_E(GlobalCity.TAG,
                        "[DataUpdateService]DownloadItemParseHandler " + e);
            }
            return false;
        }
    }

    // 保存现有的下载item
    private synchronized boolean storeItems() {

        // 文件写
        XmlSerializer serializer = Xml.newSerializer();

        // The document is built in memory and written in one call at the end, so a serializer
        // failure leaves the file untouched.
        StringWriter writer = new StringWriter();
        try {

            serializer.setOutput(writer);
            // The XML header declares GBK, and the root element is opg with one item element per
            // task in queue order.
            serializer.startDocument("GBK", true);
            serializer.startTag("", "opg");

            if (mItemMap != null && mItemMap.size() > 0) {
                Collection<DownloadItem> values = mItemMap.values();
                // The values are copied to an array before the loop, so the loop works on a fixed
                // snapshot of the collection.
                DownloadItem[] array = new DownloadItem[values.size()];
                values.toArray(array);

                for (DownloadItem item : array) {
                    serializer.startTag("", "item");

                    serializer.startTag("", "id");
                    serializer.text(String.valueOf(item.id));
                    serializer.endTag("", "id");

                    serializer.startTag("", "name_zh");
                    serializer.text(item.name_zh);
                    serializer.endTag("", "name_zh");

                    serializer.startTag("", "name_en");
                    serializer.text(item.name_en);
                    serializer.endTag("", "name_en");

                    serializer.startTag("", "name_ft");
                    serializer.text(item.name_ft);
                    serializer.endTag("", "name_ft");

                    // Null string fields are replaced with "" on the item itself, so after a save
                    // these fields read as empty strings in memory too.
                    if (item.sourceUrl == null) {
                        item.sourceUrl = "";
                    }
                    serializer.startTag("", "sourceurl");
                    serializer.text(item.sourceUrl);
                    serializer.endTag("", "sourceurl");

                    if (item.saveDirPath == null) {
                        item.saveDirPath = "";
                    }
                    serializer.startTag("", "savedirpath");
                    serializer.text(item.saveDirPath);
                    serializer.endTag("", "savedirpath");

                    // An empty saveFilePath written here makes addDownloader pass null as the file
                    // when the list is loaded again.
                    if (item.saveFilePath == null) {
                        item.saveFilePath = "";
                    }
                    serializer.startTag("", "savefilepath");
                    serializer.text(item.saveFilePath);
                    serializer.endTag("", "savefilepath");

                    serializer.startTag("", "downloadedsize");
                    serializer.text(String.valueOf(item.downloadedSize));
                    serializer.endTag("", "downloadedsize");

                    serializer.startTag("", "totalsize");
                    serializer.text(String.valueOf(item.totalSize));
                    serializer.endTag("", "totalsize");

                    serializer.startTag("", "unzipsize");
                    serializer.text(String.valueOf(item.unzipSize));
                    serializer.endTag("", "unzipsize");

                    if (item.startDownloadTime == null) {
                        item.startDownloadTime = "";
                    }
                    serializer.startTag("", "startdownloadtime");
                    serializer.text(item.startDownloadTime);
                    serializer.endTag("", "startdownloadtime");

                    if (item.md5 == null) {
                        item.md5 = "";
                    }
                    serializer.startTag("", "md5");
                    serializer.text(item.md5);
                    serializer.endTag("", "md5");

                    serializer.startTag("", "isAll");
                    serializer.text("" + item.isAll);
                    serializer.endTag("", "isAll");

                    serializer.endTag("", "item");
                }
            }

            serializer.endTag("", "opg");

            serializer.endDocument();

            // The store file is overwritten with the full list; any exception along the way
            // returns false.
            FileUtils.writeFile(mStoreFile, writer.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 补充下载任务 每个参数详见{@link #insertTask(int, String, String, String, String, String, int, int, String, int, int)}
     */
    synchronized int addTask(int pos, String name_zh, String name_en,
            String name_ft, String sourceUrl, String saveDirPath,
            int totalSize, int unzipSize, String startDownloadTime, int isAll) {

        // The value passed as pos becomes the task id; -1 asks for a generated id. The new item is
        // WAIT, goes to the end of the queue (or replaces an existing entry with that id in place)
        // and is not saved to the file here.
        int taskID = pos;
        if (taskID == -1) {// 如果是首次创建task，则每次产生唯一id进行缓存
            taskID = genUUID();
        }

        DownloadItem info = new DownloadItem(taskID, name_zh, name_en,
                name_ft, sourceUrl, saveDirPath, totalSize, unzipSize,
                startDownloadTime, DownLoadStatus.WAIT, isAll);
        mItemMap.put(taskID, info);
        addDownloader(info);

        return taskID;
    }

    public synchronized void clearTasks() {
        // Stops every task first, then each downloader is stopped again and its leftover files are
        // removed before both maps are emptied and the empty list is saved.
        stopAllTask();

        if (mItemMap != null) {
            Set<Integer> ids = mItemMap.keySet();

            FileDownloader downloader;
            DownloadItem item;

            for (Integer id : ids) {
                item = mItemMap.get(id);
                downloader = mDownloaderMap.remove(item.id);

                if (downloader != null) {
                    downloader.stop();
                    downloader.removeUselessFiles();
                }
            }

            mItemMap.clear();
            mDownloaderMap.clear();
            storeItems();
        }
    }

    /**
     * Marks the item DOWNLOADING before starting the transfer; a task without a downloader is left
     * as it is.
     */
    public void doRealStartTask(int taskId) {
        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            DownloadItem item = mItemMap.get(taskId);
            item.status = DownLoadStatus.DOWNLOADING;
            task.start();
        }
    }

    public void forceStartTaskById(int taskId) {

        Set<Integer> ids = mItemMap.keySet();

        // Each task that is downloading is stopped, which sets PAUSE, and then waitTaskById resets
        // it to WAIT, so it goes back to the queue rather than staying paused; the requested task
        // is started afterwards.
        for (Integer integer : ids) {
            DownloadItem item = mItemMap.get(integer);
            if (item.status == DownLoadStatus.DOWNLOADING) {
                stopTaskById(integer);
                waitTaskById(integer);
            }
        }

        doRealStartTask(taskId);
    }

    /**
     * 获取当下下载下来的任务列表
     */
    public synchronized DownloadItem[] getRunningTasks() {
        Collection<FileDownloader> collection = mDownloaderMap.values();
        // Order follows the Hashtable, not the queue order of mItemMap.
        DownloadItem[] downloadInfos = null;

        int size = 0;
        ArrayList<DownloadItem> arrayList = new ArrayList<DownloadItem>();
        for (FileDownloader downloader : collection) {
            if (downloader.isStarted()) {

                arrayList.add(mItemMap.get(downloader.getId()));
                size++;
            }
        }

        // Returns null rather than an empty array when no downloader has started.
        if (size > 0) {
            downloadInfos = new DownloadItem[size];
            arrayList.toArray(downloadInfos);
        }

        return downloadInfos;
    }

    public int getTaskDownloadedSize(int taskId) {
        // Reads only the downloader's count; a task without a downloader reports 0 even if its
        // saved item has a downloadedSize.
        int downloadedSize = 0;

        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            downloadedSize = task.getDownloadedSize();
        }

        return downloadedSize;
    }

    public synchronized DownloadItem getTaskItem(int taskId) {
        return mItemMap == null ? null : mItemMap.get(taskId);
    }

    public synchronized DownloadItem[] getTaskItemList() {
        Collection<DownloadItem> values = mItemMap.values();
        DownloadItem[] downloadInfos = new DownloadItem[values.size()];
        values.toArray(downloadInfos);

        return downloadInfos;
    }

    public synchronized int getTaskItemListSize() {
        return mItemMap.size();
    }

    public synchronized int getTaskItemPosition(int taskId) {
        // Zero-based index of the task in queue order by linear scan, or -1 when the id is not
        // present.
        int position = 0;

        Set<Integer> keys = mItemMap.keySet();
        for (Integer integer : keys) {
            DownloadItem item = mItemMap.get(integer);
            if (item.id == taskId) {
                return position;
            }
            position++;
        }

        return -1;
    }

    public long getTaskTotalSize(int taskId) {
        // The downloader's total is preferred; when it is 0 or there is no downloader, the saved
        // item's totalSize is used.
        long totalSize = 0;

        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            totalSize = task.getTotalSize();
        }

        if (totalSize == 0) {
            DownloadItem item = getTaskItem(taskId);
            if (item != null) {
                totalSize = item.totalSize;
            }
        }

        return totalSize;
    }

    /**
     * Adds up unzipSize for the items that have a downloader, then adds the largest single zip
     * totalSize, with maxZipSize as the floor; e.g. maxZipSize 50 and items (zip 100, unzip 300)
     * and (zip 80, unzip 200) give 100 + 500 = 600.
     */
    long getTaskTotalSizes(long maxZipSize) {
        long totalSize = 0;
        long maxZip = maxZipSize;
        if (mDownloaderMap != null) {
            long unZipTotal = 0;
            Set<Integer> keys = mDownloaderMap.keySet();
            for (Integer integer : keys) {
                FileDownloader download = mDownloaderMap.get(integer);
                DownloadItem item = getTaskItem(download.getId());

                if (item != null) {
                    int unzipSize = item.unzipSize;
                    unZipTotal += unzipSize;

                    long downLoadSize = item.totalSize;
                    if (maxZip < downLoadSize) {
                        maxZip = downLoadSize;
                    }
                }
            }
            totalSize = maxZip + unZipTotal;
        }
        if (GlobalCity.LOG) {
            GlobalCity.LOG_I(GlobalCity.TAG,
                    "[DataUpdateService] totalSize = " + totalSize
                            + ",maxZip = " + maxZip);
        }
        return totalSize;
    }

    /**
     * 插入下载任务到指定位置
     *
     * @param taskId 任务id，为-1时自动生成
     * @param name_zh 用户表示任务的名称，中文
     * @param name_en 用户表示任务的名称，英文
     * @param name_ft 用户表示任务的名称，繁体
     * @param sourceUrl 下载地址
     * @param saveDirPath 最终解压的路径
     * @param totalSize zip总大小
     * @param unzipSize 解压后总大小
     * @param startDownloadTime 首次下载时间
     * @param position 插入的位置
     * @param isAll 是否是整省的下载
     */
    public synchronized int insertTask(int taskId, String name_zh,
            String name_en, String name_ft, String sourceUrl,
            String saveDirPath, int totalSize, int unzipSize,
            String startDownloadTime, int position, int isAll) {

        int taskID = taskId;
        if (taskID == -1) {// 如果是首次创建task，则每次产生唯一id进行缓存
            taskID = genUUID();
        }
        DownloadItem info = new DownloadItem(taskID, name_zh, name_en,
                name_ft, sourceUrl, saveDirPath, totalSize, unzipSize,
                startDownloadTime, DownLoadStatus.WAIT, isAll);
        LinkedHashMap<Integer, DownloadItem> itemMap = mItemMap;
        // A position inside the current size rebuilds the map from a clone and inserts the new
        // entry just before the element at that index, e.g. A,B,C with position 1 becomes
        // A,new,B,C; any other position appends. The map is not saved here.
        if (position >= 0 && position < itemMap.size()) {
            @SuppressWarnings("unchecked")
            LinkedHashMap<Integer, DownloadItem> clone = (LinkedHashMap<Integer, DownloadItem>) itemMap.clone();

            int i = 0;
            itemMap.clear();
            Set<Integer> keySet = clone.keySet();
            DownloadItem item;
            for (Integer integer : keySet) {
                if (i == position) {
                    itemMap.put(taskID, info);
                }

                item = clone.get(integer);
                itemMap.put(integer, item);

                i++;
            }
        } else {
            itemMap.put(taskID, info);
        }

        addDownloader(info);
        return taskID;
    }

    /**
     * Scans saved statuses, not downloader state.
     */
    public boolean isAnyTaskPause() {
        Set<Integer> keys = mItemMap.keySet();

        for (Integer integer : keys) {
            DownloadItem downloadItem = mItemMap.get(integer);
            if (downloadItem.status == DownLoadStatus.PAUSE) {
                return true;
            }
        }
        return false;
    }

    /**
     * WAIT and UNZIP count as running along with DOWNLOADING, so queued or unpacking tasks also
     * make this true.
     */
    public boolean isAnyTaskRunning() {
        Set<Integer> keys = mItemMap.keySet();

        for (Integer integer : keys) {
            DownloadItem downloadItem = mItemMap.get(integer);
            if (downloadItem.status == DownLoadStatus.DOWNLOADING
                    || downloadItem.status == DownLoadStatus.WAIT
                    || downloadItem.status == DownLoadStatus.UNZIP) {
                return true;
            }

        }

        return false;
    }

    /**
     * Unlike isAnyTaskRunning, this asks the downloaders themselves, so items without a downloader
     * are never counted.
     */
    public boolean isAnyTaskStarted() {
        Collection<FileDownloader> downloaders = mDownloaderMap.values();

        for (FileDownloader downloader : downloaders) {
            if (downloader.isStarted()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyTaskUnzip() {
        Set<Integer> keys = mItemMap.keySet();

        for (Integer integer : keys) {
            DownloadItem downloadItem = mItemMap.get(integer);
            if (downloadItem.status == DownLoadStatus.UNZIP) {
                return true;
            }
        }
        return false;
    }

    public boolean isTaskStarted(int taskId) {
        // False both for a stopped downloader and for an id without one.
        boolean started = false;

        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            started = task.isStarted();
        }

        return started;
    }

    @Override
    public void onCompletion(FileDownloader task) {

        // A finished transfer moves the item to UNZIP and reports its isAll value to the listener;
        // without a listener the status is left unchanged.
        if (task == null || mItemMap == null) {
            return;
        }

        int id = task.getId();

        if (mFileDownloadListener != null) {
            DownloadItem item = mItemMap.get(id);

            if (item != null) {
                item.status = DownLoadStatus.UNZIP;
                mFileDownloadListener.onCompletion(id, item.isAll);
            }
        }
    }

    @Override
    public void onError(FileDownloader task, int error) {
        if (task == null || mItemMap == null) {
            return;
        }

        int id = task.getId();

        // The listener hears the error first, then the item is set to PAUSE; neither happens
        // without a listener.
        if (mFileDownloadListener != null) {
            mFileDownloadListener.onError(id, error);
            DownloadItem item = mItemMap.get(id);
            if (item != null) {
                item.status = DownLoadStatus.PAUSE;
            }
        }
    }

    @Override
    public void onPrepared(FileDownloader task, int state) {
        if (task == null || mItemMap == null) {
            return;
        }
        int id = task.getId();

        // State 0 is the only case that updates the item: the downloader's save file path and its
        // total size are copied in and the list is saved, so a later load can reuse that file. The
        // listener hears every state.
        if (state == 0) {

            DownloadItem info = mItemMap.get(id);

            if (info != null) {
                info.saveFilePath = task.getSaveFile().getAbsolutePath();// 设置存放的临时路径
                info.totalSize = task.getTotalSize();
                storeItems();
            }
        }

        if (mFileDownloadListener != null) {
            mFileDownloadListener.onPrepared(id, state);
        }
    }

    @Override
    public void onProgressUpdate(FileDownloader task, int downloadSize) {

        if (task == null || mItemMap == null) {
            return;
        }

        int id = task.getId();
        DownloadItem info = null;
        int size = -1;

        info = getTaskItem(id);
        if (info != null) {
            // The downloaded size is recorded on every call, but forwarding is throttled: an event
            // goes out only if more than 1000 ms passed since the last forwarded one, for any
            // task, or if the size has reached totalSize. For example, with the last event at 0
            // ms, calls at 300 and 800 ms are dropped and a call at 1200 ms is sent.
            info.downloadedSize = downloadSize;

            long current = SystemClock.elapsedRealtime();
            if (current - lastDownloadSizeTimestamp > MIN_NOTIFY_TIME
                    || downloadSize >= info.totalSize) {
                lastDownloadSizeTimestamp = current;
                size = downloadSize;
            }

            if (size >= 0 && mFileDownloadListener != null) {
                mFileDownloadListener.onProgressUpdate(id, downloadSize);
            }
        }
    }

    @Override
    public void onStarted(FileDownloader task) {

        // Only passes the event on; item status was already set by doRealStartTask.
        if (task == null) {
            return;
        }

        int id = task.getId();
        if (mFileDownloadListener != null) {
            mFileDownloadListener.onStarted(id);
        }
    }

    @Override
    public void onStopped(FileDownloader task) {
        // Only passes the event on; status was already set by whoever called stop.
        if (task == null) {
            return;
        }

        int id = task.getId();

        if (mFileDownloadListener != null) {
            mFileDownloadListener.onStopped(id);
        }
    }

    public synchronized DownloadItem removeTask(int taskId) {

        // Stops the transfer and deletes its leftover files before dropping the item, then saves
        // the list; returns the removed item, or null for an unknown id.
        FileDownloader task = mDownloaderMap.remove(taskId);

        if (task != null) {
            task.stop();
            task.removeUselessFiles();
        }

        DownloadItem info = mItemMap.remove(taskId);

        storeItems();
        return info;
    }

    /**
     * Deletes the task's leftover files but keeps both the downloader and the item.
     */
    public void removeUselessFiles(int taskId) {
        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            task.removeUselessFiles();
        }
    }

    // 设置监听
    public void setListener(DownloadInterface listener) {
        mFileDownloadListener = listener;
    }

    /**
     * 任务重新排序
     */
    public synchronized boolean sortTaskById(int taskId, int position) {

        boolean result = false;

        DownloadItem downInfo = mItemMap.get(taskId);

        if (downInfo == null) {
            result = false;
        } else if (position >= 0 && position < mItemMap.size() - 1) {
            int i = 0;
            mItemMap.remove(taskId);// 移除当前的
            // 获取所有map元素的快照
            @SuppressWarnings("unchecked")
            LinkedHashMap<Integer, DownloadItem> clone = (LinkedHashMap<Integer, DownloadItem>) mItemMap
                    .clone();
            mItemMap.clear();

            Set<Integer> keySet = clone.keySet();

            for (Integer integer : keySet) {

                if (i == position) {
                    mItemMap.put(taskId, downInfo);
                }

                mItemMap.put(integer, clone.get(integer));

                i++;
            }

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Every downloader is stopped through stopTaskById, so each of their items becomes PAUSE.
     */
    public void stopAllTask() {
        Enumeration<Integer> keys = mDownloaderMap.keys();
        while (keys.hasMoreElements()) {
            stopTaskById(keys.nextElement());
        }
    }

    public void stopTaskById(int taskId) {
        FileDownloader task = mDownloaderMap.get(taskId);
        if (task != null) {
            // The item is marked PAUSE before stop is called, so it already reads as paused when
            // onStopped arrives.
            DownloadItem item = mItemMap.get(taskId);
            item.status = DownLoadStatus.PAUSE;
            task.stop();
        }
    }

    /**
     * Package-level entry point for saving the current list.
     */
    boolean store() {
        return storeItems();
    }

    /**
     * Only relabels PAUSE and WAIT items as WAIT; nothing is started here.
     */
    public void waitAllTask() {
        Set<Integer> keys = mItemMap.keySet();

        DownloadItem downloadItem;
        for (Integer integer : keys) {
            downloadItem = mItemMap.get(integer);

            if (downloadItem.status == DownLoadStatus.PAUSE
                    || downloadItem.status == DownLoadStatus.WAIT) {
                waitTaskById(integer);
            }
        }
    }

    public void waitTaskById(int taskId) {
        // Changes status only; the downloader is neither started nor stopped.
        DownloadItem item = mItemMap.get(taskId);
        item.status = DownLoadStatus.WAIT;
    }
}
