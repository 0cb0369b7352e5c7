/*
 * Holds one red dot marker's state: group id, name, server version, clicked flag and visibility.
 * update applies server data, refreshVisible recomputes visibility after a click, and parse and
 * serialize convert the marker to and from one semicolon-joined text record.
 */
package com.autonavi.xmgd.redpoint;

/**
 * 红点模型。
 */
public class RedPoint {
    
    /** 红点id，标识红点所属模块 */
    int     id;
    
    /** 红点名称 */
    String  name;
    
    /** 版本号 */
    private String  version;
    
    /** 点击标识 true：是否点击过 false：未点击过 */
    boolean clicked;
    
    /** 没有版本号时是否显示红点 */
    private boolean showWhenNew;
    
    /** 当前状态：是否显示 */
    boolean show;
    
    /**
     * 刷新是否显示
     */
    void refreshVisible() {
        
        // 1.判断版本号是否为空
        // 2.为不空的情况下再看是否点击过
        if (version == null) {
            if (showWhenNew && !clicked) {
                show = true;
            } else {
                show = false;
            }
        } else {
            if (!clicked) {
                show = true;
            } else {
                show = false;
            }
        }
    }
    
    /**
     * 得到的版本号和本地版本号比较
     */
    void update(String version, int id, boolean showWhenNew) {
        
        // Example: stored "v1" with clicked true; update("v2", ...) stores v2, clears clicked and
        // shows, while update("v1", ...) returns with show unchanged. A null incoming version
        // always hides the dot without touching the stored version.
        this.id = id;
        this.showWhenNew = showWhenNew;
        if (version != null) {
            if (this.version != null) {
                if (!this.version.equals(version)) {    // 版本号不相等
                    this.version = version;
                    clicked = false;
                    show = true;
                }
                return;
            } else {                                    // this.version==null
                this.version = version;
                // For the first version seen, the dot shows only when showWhenNew is true and the
                // marker is not clicked; otherwise it falls through to hide.
                if (showWhenNew && !clicked) {
                    show = true;
                    return;
                }
            }
        }
        
        show = false;
    }
    
    /**
     * 解析字符串
     */
    void parse(String s) {
        
        // Needs at least six fields; shorter or empty input leaves every field as it was. A
        // non-numeric id makes Integer.valueOf throw NumberFormatException, and any flag text
        // other than "true" in any case reads as false.
        if (s != null && s.length() > 0) {
            String[] p = s.split(";");
            // 以分号分割字符串
            if (p != null && p.length >= 6) {
                id = Integer.valueOf(p[0]);
                name = p[1];
                version = "null".equals(p[2]) ? null : p[2];
                clicked = Boolean.valueOf(p[3]);
                showWhenNew = Boolean.valueOf(p[4]);
                show = Boolean.valueOf(p[5]);
            }
        }
    }
    
    /**
     * 序列化为字符串  分号分割
     */
    String serialize() {
        
        // split drops the empty text after the trailing semicolon, so parse sees exactly six
        // fields; a name or version containing a semicolon would shift them.
        String s = "";
        s += id + ";";
        s += name + ";";
        // The format is "id;name;version;clicked;showWhenNew;show;". A null name or version is
        // written as the text "null"; the name parses back as that text, the version as null.
        s += version + ";";
        s += clicked + ";";
        s += showWhenNew + ";";
        s += show + ";";
        return s;
    }
}
