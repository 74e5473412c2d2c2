/*
 * Represents one visual change to a view, made up of an id, an action type, a selector, untyped
 * content and a screen orientation. parse reads these from JSON and picks how to read the content
 * from the type string. The DomUpdate constructor maps authoring updates onto the action set used
 * for applying offers. The copy constructor duplicates an offer and gives style content a fresh
 * map. equivalentTo compares everything but the id, and getSelectorView yields the lowercased part
 * of the selector before the first "@".
 */
package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused"})
class Offer {

    private long offerId;
    private MobileConstants.ActionType action;
    private String selector;
    private Object content;
    private int screenOrientation;

    // Returns null for an empty object or a missing converter. Content is first set from opt as
    // the raw value, then re-read for known types in the form each type needs. A type string
    // matching no action sets the action to null and keeps the raw content.
    @SuppressWarnings({"unchecked"})
    public static Offer parse(final JsonFactory.JsonObject object, final JsonFactory jsonUtility) throws JsonConversionException {
        if (TargetUtils.isObjectEmpty(object) || jsonUtility == null) {
            return null;
        }

        final Offer offer = new Offer();
        // An absent id or orientation defaults to zero.
        offer.setOfferId(object.get("id", 0L));
        offer.setScreenOrientation(object.get("screenOrientation", 0));
        offer.setSelector(object.get("selector", null));
        offer.setContent(object.opt("content"));

        final String type = object.get("type", null);

        if (type != null) {
            MobileConstants.ActionType actionType = null;

            if (type.equals(MobileConstants.ActionType.SET_ATTRIBUTE.getName())) {
                offer.setContent(object.get("content", null));
                actionType = MobileConstants.ActionType.SET_ATTRIBUTE;
            } else if (type.equals(MobileConstants.ActionType.SET_CONTENT.getName())) {
                offer.setContent(object.get("content", null));
                actionType = MobileConstants.ActionType.SET_CONTENT;
            } else if (type.equals(MobileConstants.ActionType.SET_STYLE.getName())) {
                // setStyle content must be a JSON object; it becomes a map from property to value,
                // the form asStyleMap and the copy constructor expect.
                final JsonFactory.JsonObject contentObject = object.getObject("content");
                offer.setContent(jsonUtility.toMap(contentObject));
                actionType = MobileConstants.ActionType.SET_STYLE;
            } else if (type.equals(MobileConstants.ActionType.SET_HTML.getName())) {
                offer.setContent(object.get("content", null));
                actionType = MobileConstants.ActionType.SET_HTML;
            } else if (type.equals(MobileConstants.ActionType.SET_IMAGE_BITMAP.getName())) {
                // Bitmap and drawable content is cast straight from the stored value, so a value
                // of another class throws ClassCastException here.
                final Bitmap bitmap = (Bitmap) object.opt("content");
                offer.setContent(bitmap);
                actionType = MobileConstants.ActionType.SET_IMAGE_BITMAP;
            } else if (type.equals(MobileConstants.ActionType.SET_IMAGE_DRAWABLE.getName())) {
                final Drawable drawable = (Drawable) object.opt("content");
                offer.setContent(drawable);
                actionType = MobileConstants.ActionType.SET_IMAGE_DRAWABLE;
            } else if (type.equals(MobileConstants.ActionType.SET_IMAGE_SOURCE.getName())) {
                offer.setContent(object.get("content", null));
                actionType = MobileConstants.ActionType.SET_IMAGE_SOURCE;
            } else if (type.equals(MobileConstants.ActionType.UNDO_SET_ATTRIBUTE.getName())) {
                actionType = MobileConstants.ActionType.UNDO_SET_ATTRIBUTE;
            } else if (type.equals(MobileConstants.ActionType.UNDO_SET_CONTENT.getName())) {
                actionType = MobileConstants.ActionType.UNDO_SET_CONTENT;
            } else if (type.equals(MobileConstants.ActionType.UNDO_SET_HTML.getName())) {
                actionType = MobileConstants.ActionType.UNDO_SET_HTML;
            } else if (type.equals(MobileConstants.ActionType.UNDO_SET_STYLE.getName())) {
                actionType = MobileConstants.ActionType.UNDO_SET_STYLE;
            } else if (type.equals(MobileConstants.ActionType.UNDO_SET_IMAGE_SOURCE.getName())) {
                actionType = MobileConstants.ActionType.UNDO_SET_IMAGE_SOURCE;
            }

            offer.setAction(actionType);
        }

        return offer;
    }

    public String getSelector() {
        return this.selector;
    }

    // Takes the text before the first "@" and lowercases it. For example, "Main@button1" gives
    // "main", and a selector without "@" comes back whole, lowercased.
    public String getSelectorView() {
        final String selector = this.getSelector();
        final String selectorView = selector.split("@")[0];
        return selectorView.toLowerCase();
    }

    public Object getContent() {
        return content;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public String toString() {
        return "Offer{"
                + "id="
                + offerId
                + ", action='"
                + action
                + '\''
                + ", selector='"
                + this.selector
                + '\''
                + ", content='"
                + this.content
                + '\''
                + ", screenOrientation="
                + this.screenOrientation
                + '}';
    }

    public Offer() {

    }

    // Translates an authoring update into an applied offer. SET_CONTENT becomes SET_HTML,
    // SET_ATTRIBUTE becomes SET_IMAGE_SOURCE, and their undos become UNDO_SET_HTML and
    // UNDO_SET_IMAGE_SOURCE. Every other action passes through with the update's content.
    public Offer(final DomUpdate offer) {
        offerId = offer.getId();
        this.selector = offer.getSelector();
        this.screenOrientation = offer.getScreenOrientation();

        MobileConstants.ActionType action = offer.getAction();
        switch (action) {
            case SET_STYLE:
                this.action = offer.getAction();
                final Map<String, String> styleMap = new HashMap<String, String>();
                // The update's single property and value become a one-entry style map. For
                // example, property background-color with value #ff0000 gives
                // {background-color=#ff0000}.
                styleMap.put(offer.getProperty(), offer.getValue());
                this.content = styleMap;
                break;
            case SET_CONTENT:
                this.action = MobileConstants.ActionType.SET_HTML;
                this.content = offer.getContent();
                break;
            case SET_ATTRIBUTE:
                this.action = MobileConstants.ActionType.SET_IMAGE_SOURCE;
                // Content is set only for the SRC attribute; for any other attribute the action is
                // still SET_IMAGE_SOURCE but content stays null.
                if (offer.getAttribute() == MobileConstants.ImageSourceType.SRC) {
                    this.content = offer.getValue();
                }
                break;
            case UNDO_SET_CONTENT:
                this.action = MobileConstants.ActionType.UNDO_SET_HTML;
                break;
            case UNDO_SET_ATTRIBUTE:
                this.action = MobileConstants.ActionType.UNDO_SET_IMAGE_SOURCE;
                break;
            default:
                this.action = offer.getAction();
                this.content = offer.getContent();
        }
    }

    public Offer(final Offer originalOffer) {
        this.offerId = originalOffer.offerId;
        this.action = originalOffer.action;
        this.selector = originalOffer.selector;
        this.screenOrientation = originalOffer.screenOrientation;

        if (originalOffer.action == MobileConstants.ActionType.SET_STYLE) {
            // Style content is copied into a new HashMap, so rewriting the copy's entries, as
            // saveStyleOriginal does, leaves the source map untouched. Content that asStyleMap
            // cannot read yields an empty map. Other content is shared by reference.
            this.content = new HashMap<String, String>(StyleUtils.asStyleMap(originalOffer.content));
        } else {
            this.content = originalOffer.content;
        }
    }


    public MobileConstants.ActionType getAction() {
        return action;
    }

    public void setScreenOrientation(final int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setOfferId(final long id) {
        this.offerId = id;
    }

    public void setAction(final MobileConstants.ActionType action) {
        this.action = action;
    }

    public void setContent(final Object content) {
        this.content = content;
    }

    public void setSelector(final String selector) {
        this.selector = selector;
    }

    // Each field counts as matching when both sides are null or equals holds, and offerId is
    // ignored. Two offers differing only in id are therefore equivalent. Maps compare by entries,
    // while objects that lack their own equals compare by identity.
    public boolean equivalentTo(final Offer compare) {
        final boolean typeMatches = (this.getAction() == null && compare.getAction() == null) ||
            (this.getAction() != null && this.getAction().equals(compare.getAction()));

        final boolean selectorMatches = (this.getSelector() == null && compare.getSelector() == null) ||
            (this.getSelector() != null && this.getSelector().equals(compare.getSelector()));

        final boolean contentMatches = (this.getContent() == null && compare.getContent() == null) ||
            (this.getContent() != null && this.getContent().equals(compare.getContent()));

        final boolean screenOrientationMatches = this.getScreenOrientation() == compare.getScreenOrientation();

        return typeMatches && selectorMatches && contentMatches && screenOrientationMatches;
    }

}
