package com.rentatro.ezpass.tags.adapter;

import com.rentatro.ezpass.dispute.adapters.FilesAdapter;
import com.rentatro.ezpass.dispute.model.FileUploadModel;

import java.util.List;

/** The registration-upload screen's file list; it behaves as the dispute FilesAdapter. */
public class FileAdapter extends FilesAdapter {

    public interface OnItemClickListener extends FilesAdapter.OnItemClickListener {
    }

    public FileAdapter(List<FileUploadModel> list, OnItemClickListener listener) {
        super(list, listener);
    }
}
