/*
 * Connection the editor drives for authoring: it sends screen metadata, installs offer and state
 * callbacks, pauses, resumes and selects a view.
 */
package com.adobe.target.mobile;

public interface ServiceClient {
  void sendMetadata(JsonFactory.JsonObject data);

  void setCallbacks(NaradaClientService.ClientListener listener);

  void setStateListener(NaradaClientService.StateListener stateListener);

  void resume();

  void pause();

  void selectView(String view);
}
