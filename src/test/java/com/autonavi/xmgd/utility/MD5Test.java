/*
 * Pins MD5 signing: plain text, text followed by a key, and a file, each compared with a fixed
 * lowercase hex digest. A file holding the same bytes as a string must sign the same, and a
 * missing file gives null instead of an exception.
 */
package com.autonavi.xmgd.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class MD5Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signsPlainKeyedAndFiles() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getSign("abc"));
        assertEquals("text is hashed as UTF-8", "056f2d7df6e6b64625c3a2d27ce07b05", MD5.getSign("导航"));
        assertEquals("keyed: the text followed by the key", "11e74c87d199c94fd4c02322b42391dd",
                MD5.getSign("abc", "key"));

        File f = tmp.newFile("a.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // Same bytes as the string "abc" in UTF-8, so the file digest must match the text digest.
        assertEquals(MD5.getSign("abc"), MD5.getFileMD5(f));
        // A file that does not exist returns null.
        assertNull(MD5.getFileMD5(new File(tmp.getRoot(), "missing")));
    }
}
