/*
 * Routes a click to a static handler chosen by mode, passing the stored view holder and the
 * clicked view: mode 0 treats the holder as a FilesAdapter.FileUploadViewHolder and calls
 * onFileClick, and any other mode treats it as a MissingEnteryPlazaAdapter.TransactionViewHolder
 * and calls onTransactionClick.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.ViewHolder holder;

    public ViewHolderClickListener(RecyclerView.ViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The holder's type must match the mode, because the cast happens on each click and fails
        // then.
        switch (mode) {
            case 0:
                FilesAdapter.FileUploadViewHolder.onFileClick((FilesAdapter.FileUploadViewHolder) holder, view);
                break;
            default:
                MissingEnteryPlazaAdapter.TransactionViewHolder.onTransactionClick((MissingEnteryPlazaAdapter.TransactionViewHolder) holder, view);
                break;
        }
    }
}
