/*
 * Holds one file part for a multipart request, fixed at construction: the form field name, the
 * file whose bytes are sent, and the part's Content-Type.
 */
package com.autonavi.xmgd.download;

import java.io.File;

/**
 * 文件参数
 * 
 */
class FileParam
{
    private String name;
    private File file;
    private String contentType;

    public FileParam(HttpMultipartPoster poster, String name, File file,
            String contentType)
    {
        this.name = name;
        this.file = file;
        this.contentType = contentType;
    }

    public String getName()
    {
        return this.name;
    }

    public File getFile()
    {
        return this.file;
    }

    public String getContentType()
    {
        return this.contentType;
    }

}
