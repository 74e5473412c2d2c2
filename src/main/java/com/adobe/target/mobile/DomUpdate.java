/*
 * Turns one JSON patch object into a mutable record of a single view change, and wraps lists of
 * such records into Offer objects. fromJson reads each known key through an opt lookup with a
 * default, so missing keys leave null strings or zero numbers. It maps the action and attribute
 * strings onto enum constants by exact string match. The editor builds these records from each
 * incoming patch array and hands the wrapped list to the offer cache.
 */
package com.adobe.target.mobile;

import java.util.ArrayList;
import java.util.List;

class DomUpdate {

  private String selector;
  private long id;
  private MobileConstants.ActionType action;
  private String content;
  private int screenOrientation;
  private String value;
  /**
   * Holds only the image source kind; it is null when the attribute key is absent or its text
   * matches none of the three constants.
   */
  private MobileConstants.ImageSourceType attribute;
  private String property;

  public DomUpdate() {

  }

  /**
   * Returns a POJO representation of the received JsonObject.
   *
   * @param jsonObject {@link JsonFactory.JsonObject}
   * @return {@link DomUpdate} the mapped object, or null for an empty object.
   */
  public static DomUpdate fromJson(JsonFactory.JsonObject jsonObject) {
    // An object that TargetUtils.isObjectEmpty reports as empty yields null rather than a record
    // with defaults, so a list built from an array can hold null entries.
    if (TargetUtils.isObjectEmpty(jsonObject)) {
      return null;
    }

    DomUpdate domUpdate = new DomUpdate();

    // A missing id defaults to 0L.
    domUpdate.setId(jsonObject.optLong("id", 0L));
    String actionName = jsonObject.optString("action", null);
    if (actionName != null) {
      // Matching uses case-sensitive equals against each constant's getName. A name that matches
      // none, for example a differently cased one, leaves actionType null, and that null is
      // stored, the same result as an absent key.
      MobileConstants.ActionType actionType = null;
      if(actionName.equals(MobileConstants.ActionType.SET_ATTRIBUTE.getName())) {
        actionType = MobileConstants.ActionType.SET_ATTRIBUTE;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_CONTENT.getName())) {
        actionType = MobileConstants.ActionType.SET_CONTENT;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_STYLE.getName())) {
        actionType = MobileConstants.ActionType.SET_STYLE;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_HTML.getName())) {
        actionType = MobileConstants.ActionType.SET_HTML;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_IMAGE_BITMAP.getName())) {
        actionType = MobileConstants.ActionType.SET_IMAGE_BITMAP;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_IMAGE_DRAWABLE.getName())) {
        actionType = MobileConstants.ActionType.SET_IMAGE_DRAWABLE;
      }
      else if(actionName.equals(MobileConstants.ActionType.SET_IMAGE_SOURCE.getName())) {
        actionType = MobileConstants.ActionType.SET_IMAGE_SOURCE;
      }
      else if(actionName.equals(MobileConstants.ActionType.UNDO_SET_ATTRIBUTE.getName())) {
        actionType = MobileConstants.ActionType.UNDO_SET_ATTRIBUTE;
      }
      else if(actionName.equals(MobileConstants.ActionType.UNDO_SET_CONTENT.getName())) {
        actionType = MobileConstants.ActionType.UNDO_SET_CONTENT;
      }
      else if(actionName.equals(MobileConstants.ActionType.UNDO_SET_HTML.getName())) {
        actionType = MobileConstants.ActionType.UNDO_SET_HTML;
      }
      else if(actionName.equals(MobileConstants.ActionType.UNDO_SET_STYLE.getName())) {
        actionType = MobileConstants.ActionType.UNDO_SET_STYLE;
      }
      else if(actionName.equals(MobileConstants.ActionType.UNDO_SET_IMAGE_SOURCE.getName())) {
        actionType = MobileConstants.ActionType.UNDO_SET_IMAGE_SOURCE;
      }
      domUpdate.setAction(actionType);
    }

    domUpdate.setSelector(jsonObject.optString("selector", null));
    domUpdate.setContent(jsonObject.optString("content", null));
    // An absent orientation becomes 0, so a stored 0 cannot be told apart from a missing value.
    domUpdate.setScreenOrientation(
        jsonObject.optInt("screenOrientation", 0)
    );

    // value, property, selector and content all default to null when their keys are absent.
    domUpdate.setValue(jsonObject.optString("value", null));
    domUpdate.setProperty(jsonObject.optString("property", null));
    String attributeName = jsonObject.optString("attribute", null);
    // Unlike the action, the attribute is compared with each constant's getValue, not getName;
    // unmatched text stores null.
    if(attributeName != null) {
      MobileConstants.ImageSourceType imageSourceType = null;
      if(attributeName.equals(MobileConstants.ImageSourceType.BITMAP.getValue())) {
        imageSourceType = MobileConstants.ImageSourceType.BITMAP;
      } else if(attributeName.equals(MobileConstants.ImageSourceType.SRC.getValue())) {
        imageSourceType = MobileConstants.ImageSourceType.SRC;
      } else if(attributeName.equals(MobileConstants.ImageSourceType.DRAWABLE.getValue())) {
        imageSourceType = MobileConstants.ImageSourceType.DRAWABLE;
      }
      domUpdate.setAttribute(imageSourceType);
    }

    return domUpdate;
  }

  /**
   * Gets the image source type.
   * @return {@link MobileConstants.ImageSourceType} enum.
   */
  public MobileConstants.ImageSourceType getAttribute() {
    return attribute;
  }

  public String getProperty() {
    return property;
  }

  public String getSelector() {
    return selector;
  }

  public MobileConstants.ActionType getAction() {
    return action;
  }

  public String getContent() {
    return content;
  }

  public int getScreenOrientation() {
    return screenOrientation;
  }

  public String getValue() {
    return value;
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public long getId() {
    return id;
  }

  /**
   * Wraps each update in an {@link Offer}.
   *
   * @param domUpdateList list of {@link DomUpdate}
   */
  public static List<Offer> wrapAll(List<DomUpdate> domUpdateList) {

    ArrayList<Offer> offerList = new ArrayList<Offer>();

    // Produces one Offer per entry in list order, passing null entries to the Offer constructor as
    // they are; the list itself must not be null.
    for (DomUpdate domUpdate : domUpdateList) {
      Offer offer = new Offer(domUpdate);
      offerList.add(offer);
    }
    return offerList;
  }

  public void setScreenOrientation(int screen) {
    this.screenOrientation = screen;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setAction(MobileConstants.ActionType action) {
    this.action = action;
  }

  public void setAttribute(MobileConstants.ImageSourceType attribute) {
    this.attribute = attribute;
  }

  public void setProperty(String property) {
    this.property = property;
  }

}
