/*
 * Binds a list of ContactUsModel rows into a RecyclerView using two layouts chosen by each row's
 * view type: type 1 rows get the top layout and any other type gets the bottom layout. Top rows
 * show a title and subtext. For rows flagged as numbers, the subtext is rebuilt so each
 * phone-number-like word is a tappable span that passes its number to the
 * OnCallPermissionListener. Bottom rows show HTML-parsed text and share one header, which the
 * static isHeaderDisplayed and headerItem fields keep on a single row. Top rows look at the type
 * of the next row to decide whether to show a divider.
 */
package com.rentatro.ezpass.contact_us;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.contact_us.interfaces.OnCallPermissionListener;
import com.rentatro.ezpass.model.ContactUsModel;
import com.rentatro.ezpass.utils.ParceHTMLCode;

import java.util.List;

public class ContactUsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what ContactUsModel.getViewType returns, because getItemViewType
     * passes that value straight through to onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_BOTTOM = 2;
    /**
     * Supplies the font and colors for the number spans and is handed to every BottomViewHolder;
     * the constructor takes an Activity.
     */
    Context context;
    /**
     * This flag is shared by every adapter instance. The first bottom row bound after construction
     * shows its header, and every other bottom row hides it.
     */
    public static boolean isHeaderDisplayed = false;
    /**
     * The row whose header was shown. bind compares by reference, so when RecyclerView rebinds
     * that same model object its header is shown again instead of being hidden by the already-set
     * flag.
     */
    private static ContactUsModel headerItem;
    String title;
    private final List<ContactUsModel> items;
    private final OnCallPermissionListener listener;

    // Constructor to pass data
    public ContactUsAdapter(Activity context, List<ContactUsModel> items, OnCallPermissionListener listener, String title) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.title = title;
        // Resetting the shared flag here lets a new adapter show its first header even if an
        // earlier adapter already set it.
        isHeaderDisplayed = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position) {
        ContactUsModel item = items.get(position);

        // Dispatch goes by the holder's class rather than the view type; top rows also need the
        // position so they can look at the following row.
        if (viewHolder instanceof TopViewHolder) {
            ((TopViewHolder) viewHolder).bind(item, position);
        } else if (viewHolder instanceof BottomViewHolder) {
            ((BottomViewHolder) viewHolder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than 1, including unknown ones, falls through to the bottom layout.
        if (viewType == VIEW_TYPE_TOP) {
            View view = inflater.inflate(R.layout.item_contact_us_top, parent, false);
            return new TopViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_contact_us_bottom, parent, false);
            // The bottom holder is a static class, so it receives the context here instead of
            // reading the adapter's field.
            return new BottomViewHolder(view, context);
        }
    }

    // ---------------- Top View Holder ----------------
    public class TopViewHolder extends RecyclerView.ViewHolder {
        TextView text, subtext;
        View divider;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tvContactText);
            subtext = itemView.findViewById(R.id.tvContactSubtext);
            divider = itemView.findViewById(R.id.view);

        }

        public void bind(ContactUsModel item, int position) {
            text.setText(item.getTitle());
            // setText runs first so that textContainsOrHandling can replace it with the span-built
            // text for number rows, or only recolor it otherwise.
            subtext.setText(item.getSubtext());
            textContainsOrHandling(item, itemView, subtext);
            // Example: with four top rows at positions 0 to 3 followed by bottom rows, only
            // position 3 sees a bottom row next and shows its divider. The last row in the list
            // never shows one.
            int nextIndex = position + 1;

            // Show divider only if next item exists and is BOTTOM type
            if (nextIndex < items.size()
                    && items.get(nextIndex).getViewType() == VIEW_TYPE_BOTTOM) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }

    }

    // ---------------- Bottom View Holder ----------------
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView header, text, subtext;
        Context context;
        public BottomViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            header = itemView.findViewById(R.id.tvHeaderAddress);
            text = itemView.findViewById(R.id.tvAddressHeaderText);
            subtext = itemView.findViewById(R.id.tvAddressSubText);
        }

        public void bind(ContactUsModel item) {
            // The first bottom row bound after construction takes the header, and from then on
            // only that same object shows it. Example: if bottom rows sit at positions 4 to 7 and
            // position 4 is bound first, it sets the flag and becomes headerItem, and positions 5
            // to 7 hide their headers.
            if (!isHeaderDisplayed || item == headerItem) {
                header.setText(item.getHeader());
                header.setVisibility(View.VISIBLE);
                isHeaderDisplayed = true;
                headerItem = item;
            } else {
                header.setVisibility(View.GONE);
            }
            // Title and subtext pass through ParceHTMLCode.parseHTMLCode before display, while top
            // rows set plain text.
            text.setText(ParceHTMLCode.parseHTMLCode(item.getTitle()));
            subtext.setText(ParceHTMLCode.parseHTMLCode(item.getSubtext()));
        }

    }


    //------------------phone text------------------
    private void textContainsOrHandling(ContactUsModel item, View itemView, TextView subtext) {
        // For number rows, the subtext is split on whitespace that is not between digits and
        // rebuilt one word at a time. Each
        // word that looks like a number becomes a tappable span, and the other words are drawn
        // black.
        if (item.isNumber()) {
            // Runs of whitespace between words collapse to single spaces in the rebuilt text.
            // Leading whitespace yields an empty first word.
            String[] words = item.getSubtext().split("(?<!\\d)\\s+|\\s+(?!\\d)");
            // Each word's span covers exactly the characters appended for that word, from start to
            // start plus its length; the separating spaces get no span.
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            for (int i = 0; i < words.length; i++) {
                final String word = words[i];
                int start = ssb.length();
                // Both "1-800-555-0100" and "800 555 0100"-style words match, but "or" does not.
                // The second alternative accepts any digit groups joined by dashes or spaces.
                if (word.matches("\\d{3,4}[-.\\s]?\\d{3}[-.\\s]?\\d{4}|\\d+([-\\s]\\d+)*")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // The listener may be null, in which case taps do nothing.
                            if (listener != null) {
                                // Dashes and whitespace are stripped, so "1-800-555-0100" becomes
                                // "18005550100". Dots are passed on unchanged.
                                if (word.contains("-") || word.matches("(?s).*\\s.*")) {
                                    String phoneNumber = word.replaceAll("[-\\s]", "");
                                    listener.requestCallPermission(phoneNumber);
                                } else {
                                    listener.requestCallPermission(word);
                                }
                            }
                        }
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            Typeface typeface = null;
                            try {
                                // getFont throws NotFoundException when the font cannot be loaded;
                                // the exception is swallowed and the paint keeps its existing
                                // typeface.
                                typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold);
                            } catch (Resources.NotFoundException ignored) {

                            }

                            if (typeface != null) {
                                ds.setTypeface(typeface);
                            }
                            // Numbers are drawn in the accent color with no underline, while the
                            // other words are forced to black in the else branch below.
                            ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                            ds.setUnderlineText(false);
                        }
                    };
                    ssb.append(word).setSpan(clickableSpan, start, start + word.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan normalColorSpan = new ForegroundColorSpan(Color.BLACK);

                    ssb.append(word).setSpan(normalColorSpan, start, start + word.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A single space goes between words but not after the last one. For example, "800
                // 555 0100 or 711" is rebuilt as the same text with "800 555 0100" and "711"
                // clickable and "or" plain.
                if (i < words.length - 1) {
                    ssb.append(" ");
                }
            }
            subtext.setText(ssb);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans
            // only change how the text looks.
            subtext.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Rows not flagged as numbers keep their plain subtext and only turn grey.
            subtext.setTextColor(ContextCompat.getColor(context, R.color.contactUsGrey));
        }
    }
}
