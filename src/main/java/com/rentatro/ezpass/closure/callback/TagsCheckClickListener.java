/*
 * Single-method callback that hands a chosen set of tags, as one TransponderList, to whatever
 * implements it.
 */
package com.rentatro.ezpass.closure.callback;

import com.rentatro.ezpass.tags.model.TransponderList;

public interface TagsCheckClickListener {
    void tagsSelected(TransponderList tags);
}
