/*
 * Converts between a view and a text path that locates it by child indexes under the activity's
 * content view. buildPath walks up from the view to the content view, and viewFromPath walks back
 * down from the content view by the same indexes. A path stays valid only while the hierarchy
 * keeps the same shape.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import java.util.Arrays;

class ViewPaths {

    // Builds "<host>@content>Class:index>..." walking up to the content view.
    public static String buildPath(final View view, final String host) {
        StringBuilder path = new StringBuilder();
        ViewParent parent;
        View iterator = view;
        do {
            parent = iterator.getParent();
            // The view passed in must lie under the content view, because the loop ends only on
            // reaching it and casts each parent to View on the way.
            if (iterator.getId() == android.R.id.content) {
                path.insert(0, host + "@content");
                return path.toString();
            }
            // Prepending keeps segments root-first; e.g. a TextView that is the third child of a
            // FrameLayout, which is the content view's first child, gives
            // host@content>FrameLayout:0>TextView:2.
            path.insert(0, ">" + iterator.getClass().getSimpleName() + ":" + indexInParent((View) parent, iterator));
            iterator = (View) iterator.getParent();
        } while (true);
    }

    private static int indexInParent(final View parent, final View view) {
        // Yields the zero-based position of view among parent's children, compared by identity, or
        // -1 when parent is not a ViewGroup.
        int index = -1;
        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
                View child = parentViewGroup.getChildAt(i);
                index++;
                if (child == view) {
                    return index;
                }
            }
        }
        return index;
    }

    @Nullable
    public static View viewFromPath(final String path, Activity activity) {
        // Only the text between the first and second "@" is used; the host before it is not
        // checked.
        String[] pathArray = path.split("@");
        if (pathArray.length < 2) {
            return null;
        }

        String[] components = pathArray[1].split(">");

        // Only paths starting at content resolve; any other first component gives a null root and
        // so a null result.
        boolean isStartingWithContent = components[0].equalsIgnoreCase("content");
        View root = isStartingWithContent ? ViewHelper.getContentView(activity) : null;

        String[] pathToSearch = Arrays.copyOfRange(components, 1, components.length);

        return findByPath(root, pathToSearch);
    }

    private static View findByPath(@Nullable final View root, String[] path) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }

        if (path.length == 0) {
            return root;
        }

        // Only the index after ":" is used and the class name is ignored, so any view at that
        // position matches.
        String[] componentToSearch = path[0].split(":");
        int indexInParent = Integer.parseInt(componentToSearch[1]);
        // getChildAt returns null for an out-of-range index, and the lookup then ends with null.
        View resultView = ((ViewGroup) root).getChildAt(indexInParent);

        if (path.length > 1) {
            String[] pathToSearch = Arrays.copyOfRange(path, 1, path.length);
            return findByPath(resultView, pathToSearch);
        }

        return resultView;
    }
}
