/*
 * Extracts every entry of a zip archive, read with the Apache Ant zip classes, into a target
 * directory, creating it and any missing parent folders. Each entry's path is checked by isInside
 * before anything is written for it. An entry that resolves outside the target stops the whole
 * extraction with an IOException, and files already written stay in place. File entries are copied
 * through one buffer allocated per call, and the finally block closes the archive and any open
 * stream even when extraction fails.
 */
package com.autonavi.xmgd.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Zip 压缩工具类
 */
public class ZipUtils {
    /**
     * Copy buffer allocated once per extraction call: 1024 * 1024 = 1,048,576 bytes.
     */
    public final static int BUFFER_SIZE = 1024 * 1024;

    /**
     * 解压文件到指定目录
     * 
     * @param zipFile
     *            zip文件
     * @param targetPath
     *            目标路径
     * @throws java.io.IOException
     */
    public static void upZipFile(File zipFile, String targetPath)
            throws IOException {
        ZipFile zfile = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            File tempTargetPath = new File(targetPath);
            if (!tempTargetPath.exists()) {
                tempTargetPath.mkdirs();
            }

            // The canonical form drops '.' and '..' segments, so isInside can compare it by prefix
            // with each entry's canonical path.
            String basePath = new File(targetPath + File.separator)
                    .getCanonicalPath();

            zfile = new ZipFile(zipFile);
            Enumeration zList = zfile.getEntries();

            ZipEntry zipEntry = null;
            byte[] buf = new byte[BUFFER_SIZE];

            while (zList.hasMoreElements()) {
                zipEntry = (ZipEntry) zList.nextElement();

                String strEntry = targetPath + File.separator
                        + zipEntry.getName();
                File tempFile = new File(strEntry);
                // Runs before mkdirs or any write, so a rejected entry creates nothing of its own
                // on disk.
                if (!isInside(basePath, tempFile)) {
                    throw new IOException("Zip entry outside target path: "
                            + zipEntry.getName());
                }

                if (zipEntry.isDirectory()) {
                    tempFile.mkdirs();
                    continue;
                } else {
                    if (!tempFile.exists()) {
                        File pathParent = tempFile.getParentFile();
                        if (!pathParent.exists()) {
                            pathParent.mkdirs();
                        }
                        tempFile.createNewFile();
                    }
                    is = zfile.getInputStream(zipEntry);
                    os = new FileOutputStream(tempFile);

                    int c;
                    while ((c = is.read(buf)) > 0) {
                        os.write(buf, 0, c);
                    }
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                    os.close();
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static boolean isInside(String basePath, File file)
            throws IOException {
        // Accepts the target itself or any path below it. The separator is appended before
        // startsWith so that a sibling does not match: with base /data/out the prefix becomes
        // /data/out/, and /data/out2/a fails.
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
}
