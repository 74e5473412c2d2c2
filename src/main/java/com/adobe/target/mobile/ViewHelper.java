/*
 * Reads the live view hierarchy for the visual editor. flattenViews lists a tree breadth-first.
 * collectViewProperties turns each listed view into a map holding its id, path selector, class
 * name and a properties map, and attachScrollListeners makes scroll views refresh the editor. Text
 * inputs, toggle buttons, spinner items and views inside date or time pickers are skipped. Other
 * helpers find the content view, preferring a dialog fragment's window, and read backgrounds and
 * click listeners, partly through reflection on hidden View fields.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adobe.target.mobile.MobileConstants.PaddingSide;
import com.adobe.target.mobile.MobileConstants.PropertyKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ViewHelper {

    /**
     * Class names checked by areReactClassesPresent; all three must load for it to return true.
     */
    private static final String[] reactViewClassNames = new String[]{
            "com.facebook.react.views.text.ReactTextView",
            "com.facebook.react.views.view.ReactViewBackgroundDrawable",
            "com.facebook.react.views.view.ReactViewGroup",
    };

    /**
     * Output keeps the order of viewList with ignored views dropped; each entry maps properties,
     * id, selector (ViewPaths.buildPath with host) and cssSelector (the simple class name, such as
     * "TextView").
     */
    public static List<Map<String, Object>> collectViewProperties(List<View> viewList, String host) {
        List<Map<String, Object>> propertiesList = new ArrayList<>();
        for (View view : viewList) {
            if (isIgnored(view)) {
                continue;
            }
            Map<String, Object> currentViewPropertiesMap = new HashMap<>();
            Map<String, Object> viewPropertiesMap = buildProperties(view);
            currentViewPropertiesMap.put(PropertyKey.PROPERTIES.getKey(), viewPropertiesMap);
            // getId returns View.NO_ID (-1) for views without an id, so this value can repeat
            // across entries.
            currentViewPropertiesMap.put(PropertyKey.ID.getKey(), view.getId());
            currentViewPropertiesMap.put(PropertyKey.SELECTOR.getKey(), ViewPaths.buildPath(view, host));
            currentViewPropertiesMap.put(PropertyKey.CSS_SELECTOR.getKey(), view.getClass().getSimpleName());

            propertiesList.add(currentViewPropertiesMap);
        }
        return propertiesList;
    }

    public static String getBackgroundValue(final View view) {
        if (view == null) {
            return null;
        } else {
            Drawable backgroundDrawable = view.getBackground();
            String resourceName;
            // There are three outcomes. A ColorDrawable gives its ARGB int as decimal text, e.g.
            // opaque red 0xFFFF0000 gives "-65536". A BitmapDrawable gives the text from
            // TargetUtils.encodeBitmap. Any other drawable, or no background, gives null.
            if (backgroundDrawable == null) {
                resourceName = null;
            } else if (backgroundDrawable instanceof ColorDrawable) {
                final ColorDrawable colorBackground = (ColorDrawable)backgroundDrawable;
                resourceName = colorBackground.getColor() + "";
            } else {
                areReactClassesPresent();
                if (backgroundDrawable instanceof BitmapDrawable) {
                    Bitmap backgroundBitmap = ((BitmapDrawable)backgroundDrawable).getBitmap();
                    return TargetUtils.encodeBitmap(backgroundBitmap);
                }
                resourceName = null;
            }

            return resourceName;
        }
    }

    @Nullable
    public static <T extends View.OnClickListener> T getClickListener(final View view) {
        try {
            T result = null;

            // Reads View's hidden mListenerInfo and then ListenerInfo.mOnClickListener.
            // getDeclaredField throws rather than returning null when a field is absent, so a
            // missing field or blocked access lands in the catch and yields null.
            Field listenerInfoField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            Object listenerInfo = null;

            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }

            Field clickListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                // The cast is unchecked, so a listener of a class other than T fails only where
                // the caller uses the result.
                result = (T) clickListenerField.get(listenerInfo);
            }

            return result;
        } catch (Exception e) {
            TargetLog.debug(TargetConstants.extensionName, "Click listener error : " + e);
            return null;
        }
    }

    public static String getBackgroundHex(final View view) {
        Drawable d = view.getBackground();
        // A background that is not a ColorDrawable, including no background, passes color 0 to
        // ColorUtils.toHexString; view must not be null.
        int color = 0;
        if (d instanceof ColorDrawable) {
            color = ((ColorDrawable) d).getColor();
        }
        return ColorUtils.toHexString(color);
    }

    private static boolean isAttached(final View view) {
        if (view == null) {
            return false;
        } else {
            return view.isAttachedToWindow();
        }
    }


    /**
     * Every map gets clickability, visibility, alpha, the four paddings as floats and z; the
     * frame, background and type-specific keys are added only when they apply.
     */
    private static Map<String, Object> buildProperties(final View view) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PropertyKey.IS_CLICKABLE.getKey(), view.hasOnClickListeners());
        // Bounds are taken only for views attached to a window, so detached views get no frame
        // key.
        if (isAttached(view)) {
            properties.put(PropertyKey.FRAME.getKey(), TargetUtils.getViewBounds(view));
        }
        properties.put(PropertyKey.VISIBILITY.getKey(), view.getVisibility());
        properties.put(PropertyKey.ALPHA.getKey(), view.getAlpha());
        properties.put(PaddingSide.PADDING_BOTTOM.getValue(), (float) view.getPaddingBottom());
        properties.put(PaddingSide.PADDING_LEFT.getValue(), (float) view.getPaddingLeft());
        properties.put(PaddingSide.PADDING_RIGHT.getValue(), (float) view.getPaddingRight());
        properties.put(PaddingSide.PADDING_TOP.getValue(), (float) view.getPaddingTop());
        properties.put(PropertyKey.Z_INDEX.getKey(), view.getZ());
        String backgroundValue = getBackgroundValue(view);
        // A value that Integer.parseInt accepts is a color and goes under BACKGROUND_COLOR; text
        // it rejects is stored as is under BACKGROUND_RES.
        if (backgroundValue != null) {
            try {
                properties.put(PropertyKey.BACKGROUND_COLOR.getKey(), ColorUtils.toColorValue(Integer.parseInt(backgroundValue)));
            } catch (NumberFormatException e) {
                properties.put(PropertyKey.BACKGROUND_RES.getKey(), backgroundValue);
            }
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            boolean hasAllCaps = HtmlRenderer.isAllCaps(textView);
            // Upper-cases the reported text when the view shows all caps, so the value matches the
            // screen; null text is reported as an empty string.
            if (hasAllCaps) {
                properties.put(PropertyKey.TEXT.getKey(), textView.getText() == null ? "" : textView.getText().toString().toUpperCase());
            } else {
                properties.put(PropertyKey.TEXT.getKey(), textView.getText() == null ? "" : textView.getText().toString());
            }
            properties.put(PropertyKey.TEXT_COLOR.getKey(), ColorUtils.toColorValue(textView.getCurrentTextColor()));
            properties.put(PropertyKey.TEXT_SIZE.getKey(), textView.getTextSize());
            properties.put(PropertyKey.MAX_LINES.getKey(), textView.getMaxLines());
            properties.put(PropertyKey.TEXT_ALIGNMENT.getKey(), textView.getTextAlignment());
            properties.put(PropertyKey.HTML_CONTENT.getKey(), getHtmlContent(textView));
            areReactClassesPresent();
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                properties.put(PropertyKey.IS_IMAGE.getKey(), true);
            }
        }
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            properties.put(PropertyKey.GRAVITY.getKey(), linearLayout.getGravity());
            properties.put(PropertyKey.ORIENTATION.getKey(), linearLayout.getOrientation());
            properties.put(PropertyKey.WEIGHT_SUM.getKey(), linearLayout.getWeightSum());
        }
        if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            properties.put(PropertyKey.GRAVITY.getKey(), relativeLayout.getGravity());
        }
        // CheckBox and RadioButton both write IS_CHECKED; as sibling classes, a view sets it at
        // most once.
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            properties.put(PropertyKey.IS_CHECKED.getKey(), checkBox.isChecked());
        }
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            properties.put(PropertyKey.IS_CHECKED.getKey(), radioButton.isChecked());
        }
        areReactClassesPresent();
        return properties;
    }

    /**
     * Excludes text inputs, toggle buttons, direct children of a Spinner, and views with a
     * DatePicker or TimePicker ancestor.
     */
    private static boolean isIgnored(final View view) {
        return view instanceof EditText ||
                view instanceof ToggleButton ||
                view.getParent() instanceof Spinner ||
                isInsidePicker(view);
    }

    /**
     * Walks up one parent per call. It returns true at the first DatePicker or TimePicker parent,
     * and false once the parent is not a ViewGroup or the current view is the content view. The
     * picker test runs before the content-id test, so the content view's own parent is still
     * checked.
     */
    private static boolean isInsidePicker(final View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        if (parent instanceof DatePicker || parent instanceof TimePicker) {
            return true;
        }
        if (view.getId() == android.R.id.content) {
            return false;
        }
        return isInsidePicker((View)parent);
    }

    /**
     * Returns the android.R.id.content view of the first DialogFragment found, when its dialog has
     * a window; otherwise that of the activity's own window. A null activity gives null.
     */
    public static View getContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();

        if (activity instanceof FragmentActivity) {
            DialogFragment dialogFragment = findDialogFragment((FragmentActivity) activity);
            if (dialogFragment != null && dialogFragment.getDialog() != null
                    && dialogFragment.getDialog().getWindow() != null) {
                window = dialogFragment.getDialog().getWindow();
            }
        }
        return window.getDecorView().findViewById(android.R.id.content);
    }

    private static DialogFragment findDialogFragment(FragmentActivity context) {
        // Scans only the fragments of the activity's support fragment manager, in its order, and
        // returns the first DialogFragment.
        for (Fragment fragment : context.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static String getHtmlContent(final TextView textView) {
        return HtmlRenderer.getViewText(textView);
    }

    /**
     * Breadth-first order: view first, then its children, then grandchildren. For example, a root
     * with children A and B, where A has child C, gives [root, A, B, C]; ignored views are
     * included too.
     */
    public static List<View> flattenViews(final View view) {
        View root = view;
        List view_list = new ArrayList<View>();
        ArrayList<View> queue = new ArrayList<>();
        queue.add(root);

        while (!queue.isEmpty()) {
            View curView = queue.remove(0);
            view_list.add(curView);
            if (curView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) curView;
                for (int i = 0, l = vg.getChildCount(); i < l; i++) {
                    queue.add(vg.getChildAt(i));
                }
            }
        }
        return view_list;
    }


    @Nullable
    public static View getRootView(@Nullable Activity currentActivity) {
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.getWindow().getDecorView().getRootView();
    }

    /**
     * Replaces any touch listener already set on each ScrollView. The listener returns false so
     * the ScrollView still handles the touch, and refreshes the editor when a gesture ends or is
     * cancelled.
     */
    public static void attachScrollListeners(List<View> viewList, final VisualEditor editor) {
        for (View view : viewList) {
            if (view instanceof ScrollView) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                editor.refreshAll();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Returns true only when every listed class loads; the first class that fails to load stops
     * the loop with false.
     */
    private static boolean areReactClassesPresent() {
        final String[] classesNames = reactViewClassNames;

        for (String reactClassName : classesNames) {
            if (!isClassAvailable(reactClassName)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class when it is found.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
