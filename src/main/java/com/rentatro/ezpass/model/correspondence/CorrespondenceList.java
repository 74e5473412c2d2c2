/*
 * Pairs a list of Correspondence records with an integer count. The two are set independently, so
 * count is never derived from or checked against the list's size, and the list stays null until it
 * is set.
 */
package com.rentatro.ezpass.model.correspondence;

import java.util.List;

public class CorrespondenceList {

    public List<Correspondence> getCorrespondence() {
        return correspondence;
    }

    public void setCorrespondence(List<Correspondence> correspondence) {
        this.correspondence = correspondence;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private List<Correspondence> correspondence;
    private int count;
}
