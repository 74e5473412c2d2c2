/*
 * Shows one row per attached file plus one trailing upload row, using a single layout whose file
 * part or upload part is made visible per position. getItemCount adds the upload row only below
 * MAX_FILES. Taps on the delete icon or the upload row reach the host through OnItemClickListener,
 * with the holder's current position. The list is held by reference, so the host changes it and
 * then notifies the adapter.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dispute.model.FileUploadModel;

import java.util.List;

/**
 * Attached files (name, size, delete button) followed by an "upload a file" row while fewer than
 * MAX_FILES are attached. The optional hint (for example which document a dispute reason needs)
 * is shown on the upload row.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileUploadViewHolder> {

    /**
     * The upload row disappears once this many files are attached, which caps how many the user
     * can add from the list.
     */
    public static final int MAX_FILES = 4;

    public interface OnItemClickListener {
        void onFileUploadClicked();

        void onDeleteFileClicked(int position);
    }

    private final List<FileUploadModel> list;
    private final OnItemClickListener listener;
    /**
     * Empty or null hides the hint view on the upload row.
     */
    private final String uploadHint;

    public FilesAdapter(List<FileUploadModel> list, OnItemClickListener listener) {
        this(list, listener, "");
    }

    public FilesAdapter(List<FileUploadModel> list, OnItemClickListener listener, String uploadHint) {
        this.list = list;
        this.listener = listener;
        this.uploadHint = uploadHint;
    }

    @NonNull
    @Override
    public FileUploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileUploadViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_upload, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull FileUploadViewHolder holder, int position) {
        // Positions below list.size() are files; the single position equal to list.size() is the
        // upload row.
        boolean isFile = position < list.size();
        holder.llFile.setVisibility(isFile ? View.VISIBLE : View.GONE);
        holder.llUpload.setVisibility(isFile ? View.GONE : View.VISIBLE);
        if (isFile) {
            FileUploadModel file = list.get(position);
            holder.tvFileName.setText(file.getName());
            holder.tvFileSize.setText(file.getSize());
        } else {
            // The text is still set when hidden, so a recycled holder never keeps an old hint.
            boolean hasHint = uploadHint != null && !uploadHint.isEmpty();
            holder.tvUploadHint.setVisibility(hasHint ? View.VISIBLE : View.GONE);
            holder.tvUploadHint.setText(uploadHint);
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 2 files give 3 rows (2 files plus the upload row), 4 files give 4 rows and no
        // upload row, and an empty list gives just the upload row.
        return list.size() + (list.size() < MAX_FILES ? 1 : 0);
    }

    public static class FileUploadViewHolder extends RecyclerView.ViewHolder {
        final FilesAdapter adapter;
        final LinearLayout llFile;
        final LinearLayout llUpload;
        final TextView tvFileName;
        final TextView tvFileSize;
        final TextView tvUploadHint;
        final ImageView imgDeleteFile;

        FileUploadViewHolder(@NonNull View itemView, FilesAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            llFile = itemView.findViewById(R.id.llFile);
            llUpload = itemView.findViewById(R.id.llUpload);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            tvUploadHint = itemView.findViewById(R.id.tvUploadHint);
            imgDeleteFile = itemView.findViewById(R.id.imgDeleteFile);
            // Both views get the same listener code 0; onFileClick below separates them by view id
            // rather than by code.
            imgDeleteFile.setOnClickListener(new ViewHolderClickListener(this, 0));
            llUpload.setOnClickListener(new ViewHolderClickListener(this, 0));
        }

        /** Delete button of a file row, or the upload row. */
        public static void onFileClick(FileUploadViewHolder holder, View view) {
            // NO_POSITION arrives while the holder is being removed or laid out; ignoring the
            // click avoids deleting the wrong index.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The position is the file's index in the list, because file rows come before the
            // upload row.
            if (view.getId() == R.id.imgDeleteFile) holder.adapter.listener.onDeleteFileClicked(position);
            else holder.adapter.listener.onFileUploadClicked();
        }
    }
}
