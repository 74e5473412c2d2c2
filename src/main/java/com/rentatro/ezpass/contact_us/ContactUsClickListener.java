/*
 * Routes a click on one of three contact views to the matching static dial method on
 * ContactUsFragment_New, chosen by the index given at construction.
 */
package com.rentatro.ezpass.contact_us;

import android.view.View;

public final class  ContactUsClickListener implements View.OnClickListener {
    public final int index;
    public final ContactUsFragment_New fragment;
    public final String[] permissions;

    public ContactUsClickListener(ContactUsFragment_New fragment,String[] permissions, int index){
        this.index=index;
        this.fragment=fragment;
        this.permissions=permissions;
    }
    @Override
    public final void onClick(View view) {
        // Index 0 is toll-free and 1 is TDD/TTY; any other index, including 2, goes to the fax
        // method.
        switch (index) {
            case 0:
                ContactUsFragment_New.dialTollFreeNumber(fragment,permissions,view);
                break;
            case 1:
                ContactUsFragment_New.dialTddTtyNumber(fragment,permissions,view);
                break;
            default:
                ContactUsFragment_New.dialFaxNumber(fragment,permissions,view);
                break;


        }
    }
}
