package com.rentatro.ezpass.dispute.model;

import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * One attachment picked for a dispute, case or proof upload: its display name and formatted size,
 * the content or camera Uri, and the local copy that is uploaded. fileId is the server's url for
 * the file once the upload succeeded.
 */
public class FileUploadModel {
    private String name;
    private String size;
    private Uri uri;
    private File file;
    private String fileId;

    public FileUploadModel(String name, String size, Uri uri, File file) {
        this.name = name;
        this.size = size;
        this.uri = uri;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** The uploaded URLs of the first four rows, in list order, for fileUrl1 to fileUrl4 ("" where none). */
    public static String[] fileUrlSlots(List<FileUploadModel> rows) {
        String[] urls = new String[4];
        for (int i = 0; i < urls.length; i++) {
            String url = i < rows.size() ? rows.get(i).getFileId() : null;
            urls[i] = url != null ? url : "";
        }
        return urls;
    }
}
