/*
 * Reads a plugin.xml into a PluginWrapper using an XML pull parser. The path overload opens the
 * file, hands it to the stream overload and closes it afterwards. The stream overload walks start
 * tags: a plugin tag builds a wrapper from its attributes, and later title and interface tags fill
 * it in. The result is not checked, because missing attributes simply stay null or 0, so callers
 * still need PluginWrapper.verify.
 */
package com.autonavi.xmgd.plugin;

import android.util.Log;
import android.util.Xml;

import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>plugin.xml解析</p>
 * <pre>
 * &lt;plugin package="" form="WEB_HOST_ASSETS" class="" url="" name="" versionCode="" versionName=""
 *         minHostVersion="" minSdkVersion="" action="" category=""&gt;
 *     &lt;title lang="zh_CN"&gt;…&lt;/title&gt; (zh_TW, en)
 *     &lt;interface&gt;com.autonavi.xmgd.plugin.interfaces.IUIPlugin&lt;/interface&gt;
 * &lt;/plugin&gt;
 * </pre>
 */
final class PluginXmlParser {

    /** @return 插件描述，文件无法读取或格式错误时为null */
    public PluginWrapper parse(String xmlPath) {
        // A file that cannot be opened gives null. Parse errors inside the stream are handled by
        // the other overload.
        InputStream is = null;
        try {
            is = new FileInputStream(xmlPath);
            return parse(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** @return 插件描述，格式错误时为null */
    public PluginWrapper parse(InputStream is) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            PluginWrapper p = null;
            int event;
            // Only start tags are examined. Title and interface tags count only once a plugin tag
            // has been seen, wherever they sit in the tree.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("plugin".equals(tag)) {
                    // A second plugin tag replaces the wrapper and drops the titles and interfaces
                    // read so far, so only the last plugin is returned.
                    p = new PluginWrapper();
                    p.packageName = parser.getAttributeValue(null, "package");
                    String form = parser.getAttributeValue(null, "form");
                    // valueOf needs the exact constant name, such as WEB_HOST_ASSETS. Lower case,
                    // a missing attribute (null) or an unknown name all become UNKNOWN, which
                    // verify rejects.
                    try {
                        p.form = PluginForm.valueOf(form);
                    } catch (Exception e) {
                        p.form = PluginForm.UNKNOWN;
                    }
                    p.className = parser.getAttributeValue(null, "class");
                    p.url = parser.getAttributeValue(null, "url");
                    p.name = parser.getAttributeValue(null, "name");
                    p.versionCode = toInt(parser.getAttributeValue(null, "versionCode"));
                    p.versionName = parser.getAttributeValue(null, "versionName");
                    p.minHostVersion = toInt(parser.getAttributeValue(null, "minHostVersion"));
                    p.minSdkVersion = toInt(parser.getAttributeValue(null, "minSdkVersion"));
                    p.action = parser.getAttributeValue(null, "action");
                    p.category = parser.getAttributeValue(null, "category");
                } else if (p != null && "title".equals(tag)) {
                    String lang = parser.getAttributeValue(null, "lang");
                    // nextText reads the element's text and moves to its end tag. A nested element
                    // inside title makes it throw, which fails the whole parse.
                    String text = parser.nextText();
                    // Any lang other than zh_CN or zh_TW, including none, fills the English title.
                    // A later title with the same lang overwrites an earlier one.
                    if ("zh_CN".equals(lang)) {
                        p.titleCn = text;
                    } else if ("zh_TW".equals(lang)) {
                        p.titleTw = text;
                    } else {
                        p.titleEn = text;
                    }
                } else if (p != null && "interface".equals(tag)) {
                    // Names are trimmed so whitespace in the file does not break isInstanceOf.
                    // Duplicates are kept.
                    p.interfaces.add(parser.nextText().trim());
                }
            }
            // A document with no plugin tag returns null.
            return p;
        } catch (Exception e) {
            Log.e("plugin", "plugin.xml parse error", e);
            return null;
        }
    }

    /**
     * A missing (null) or non-numeric value becomes 0; for example, "12" gives 12 and "v2" gives
     * 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
