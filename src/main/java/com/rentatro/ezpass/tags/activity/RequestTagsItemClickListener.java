/*
 * Relays list item selections to RequestTagsActivity: index 0 selects the mount-type handler and
 * any other index the quantity handler.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the item click to the RequestTagsActivity handler selected by caseIndex
public final class RequestTagsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final int caseIndex;

    public RequestTagsItemClickListener(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onItemClick(android.widget.AdapterView p, android.view.View v, int pos, long id) {
        // All four callback arguments (adapter view, row view, position and row id) are forwarded
        // unchanged, so the handler receives exactly what the list reported.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onMountTypeSelected(host,p,v,pos,id); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onQuantitySelected(host,p,v,pos,id);
        }
    }
}
