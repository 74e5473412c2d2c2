/*
 * Wraps platform media-capability, render-effect and view-translation calls in static methods so
 * that other code reaches them through one class. The media helpers each register one HDR type or
 * video MIME type on a builder made by newMediaCapabilitiesBuilder. Both translation helpers use
 * the same "android:text" key, one to read and one to write. These classes exist only on newer
 * Android releases, so calling a method on an older platform fails at run time.
 */
package compat.platform;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.ApplicationMediaCapabilities;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

/**
 * Wrappers around media capability, render effect and view translation platform APIs.
 */
public abstract class MediaCompat {
  public static void addHlgType(ApplicationMediaCapabilities.Builder builder) {
    // Each HDR helper adds one platform feature string; calling several on the same builder
    // declares support for each of those formats.
    builder.addSupportedHdrType("android.media.feature.hdr.hlg");
  }
  public static void addHdr10Type(ApplicationMediaCapabilities.Builder builder) {
    builder.addSupportedHdrType("android.media.feature.hdr.hdr10");
  }
  public static void addHdr10PlusType(ApplicationMediaCapabilities.Builder builder) {
    builder.addSupportedHdrType("android.media.feature.hdr.hdr10_plus");
  }
  public static void addDolbyVisionType(ApplicationMediaCapabilities.Builder builder) {
    builder.addSupportedHdrType("android.media.feature.hdr.dolby_vision");
  }
  public static void noop() {}
  /**
   * Both offsets are zero, so the effect leaves content where it is.
   */
  public static RenderEffect createOffsetEffect() { return RenderEffect.createOffsetEffect(0f, 0f); }
  public static ApplicationMediaCapabilities.Builder newMediaCapabilitiesBuilder() {
    return new ApplicationMediaCapabilities.Builder();
  }
  public static void setRenderEffect(RenderNode node, RenderEffect effect) {
    node.setRenderEffect(effect);
  }
  public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
    return response.getValue("android:text");
  }
  public static ViewTranslationCallback asTranslationCallback(Object callback) {
    // Throws ClassCastException unless the object implements ViewTranslationCallback.
    return (ViewTranslationCallback) callback;
  }
  public static ViewTranslationRequest.Builder newTranslationRequestBuilder(AutofillId autofillId, long supportedFormats) {
    return new ViewTranslationRequest.Builder(autofillId, supportedFormats);
  }
  public static void addHevcMimeType(ApplicationMediaCapabilities.Builder builder) {
    builder.addSupportedVideoMimeType("video/hevc");
  }
  public static void setTranslationValue(ViewTranslationRequest.Builder builder, TranslationRequestValue value) {
    builder.setValue("android:text", value);
  }
}
