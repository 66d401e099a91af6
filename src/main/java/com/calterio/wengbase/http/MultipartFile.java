/*
 * One part of a multipart upload, taken from a File or from bytes; by default the field is "file"
 * and the type is image/jpeg.
 */
package com.calterio.wengbase.http;

import java.io.File;

public class MultipartFile {
    public String key = null;
    public String fileName = null;
    public String fieldName = "file";
    public String mimeType = "image/jpeg";
    File file;
    byte[] bytes;
}
