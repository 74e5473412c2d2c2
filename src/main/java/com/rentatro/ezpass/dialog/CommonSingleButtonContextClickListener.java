/*
 * Dispatches a click on a CommonSingleButtonDialog view to one of that dialog's six context-taking
 * static handlers. Each handler receives the dialog, the context-aware callback, the captured
 * Context and the clicked view. The index given at construction decides which handler runs, so one
 * class covers every button that needs the Context.
 */
package com.rentatro.ezpass.dialog;

import android.content.Context;

public final class CommonSingleButtonContextClickListener implements android.view.View.OnClickListener {
    public final CommonSingleButtonDialog.OnButtonClickedWithContext callback;
    public final Context context;
    public final CommonSingleButtonDialog dialog;
    /**
     * Values 0 to 4 each map to their own handler, and any other value reaches
     * dismissAndReplyContext.
     */
    public final int switchIndex;
    public CommonSingleButtonContextClickListener(CommonSingleButtonDialog dialog, CommonSingleButtonDialog.OnButtonClickedWithContext callback, Context context, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
        this.callback = callback;
        // The Context is held for the listener's lifetime and handed unchanged to whichever
        // handler runs.
        this.context = context;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (switchIndex) {
            case 0:
                CommonSingleButtonDialog.dismissAndSendContext(dialog, callback, context, view);
                return;
            case 1:
                CommonSingleButtonDialog.dismissAndDeliverContext(dialog, callback, context, view);
                return;
            case 2:
                CommonSingleButtonDialog.dismissAndSubmitContext(dialog, callback, context, view);
                return;
            case 3:
                CommonSingleButtonDialog.dismissAndPassContext(dialog, callback, context, view);
                return;
            case 4:
                CommonSingleButtonDialog.dismissAndNotifyContext(dialog, callback, context, view);
                return;
            default:
                CommonSingleButtonDialog.dismissAndReplyContext(dialog, callback, context, view);
        }
    }
}
