/*
 * Renders offers on the device and runs an authoring session through a bound NaradaClientService,
 * as one static instance that init creates after loading config and registering the extension.
 * refreshView, run on a main-looper handler, renders a view according to TargetMode and updates
 * its MboxStateRegistry state. In AUTHORING, patch batches from the client's onOffer callback
 * become cached DomUpdate offers, are rendered, and screen metadata goes back through the client.
 * In DELIVERY and PREVIEW, stored experience definitions are rendered, click metrics are bound and
 * display notifications are sent. A five-minute timer on an unselected connection, or a change of
 * client code or org, ends authoring.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.adobe.marketing.mobile.ExtensionError;
import com.adobe.marketing.mobile.ExtensionErrorCallback;
import com.adobe.marketing.mobile.MobileCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class VisualEditor {
  /**
   * Set by setActivity to the flattened short component name and used as the key for
   * MboxStateRegistry.getViewNames. It is static and volatile, so it is shared with main-thread
   * runnables.
   */
  static volatile String currentActivityName;

  /**
   * Set only at the end of init's setup, just before createInstance; createInstance throws while
   * it is false.
   */
  private static boolean initialized;

  private static TargetPreferences config;

  /**
   * Copy of the last config seen, kept as the baseline that onConfigChanged compares the next
   * config against.
   */
  private static Map<String, String> appliedConfig;

  private static VisualEditor instance;

  private static JsonFactory jsonFactory;

  private static ImageLoader dataStore;

  /**
   * All rendering, refresh and metadata runnables go through this handler, so view access happens
   * on the main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Chooses in deliverIfEnabled between starting a prefetch and only restoring the saved location.
   */
  boolean deliveryEnabled = true;

  private Application application;

  private Activity activity;

  private PrefetchManager deliveryManager;

  private String currentLocation;

  private TargetActivityLifecycleCallbacks lifecycleCallbacks;

  /**
   * Non-null only while bound. It is set in onServiceConnected or setClient, and cleared on
   * disconnect, binding death and disconnectService; each use checks it first.
   */
  private ServiceClient client;

  private volatile boolean ready;

  /**
   * Last view handed to refreshView. onOffer renders incoming patches into it, and
   * onMetadataRequest does nothing while it is empty. It is read and written through synchronized
   * accessors.
   */
  private volatile String pendingViewName;

  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder returned for the service started in connectService is cast to its local binder
      // to reach the service directly.
      client = ((NaradaClientService.LocalBinder) service).getService();

      client.setStateListener(new NaradaClientService.StateListener() {
        @Override
        public void onStateChanged(NaradaClientService.ClientState state) {

          // SELECT and SELECTED enter authoring, and DESELECTED returns to delivery and ends the
          // session. DISCONNECTED only detaches the highlighter and leaves mode, client and timer
          // as they are.
          switch (state) {

            case SELECT:
            case SELECTED:
              // Cancelling the timer here keeps a selected session from being ended by the
              // five-minute countdown started in connectService.
              sessionTimer.cancel();
              scheduleRefresh();
              // Mode and slot are reset only on entry to authoring, so a repeated SELECTED event
              // keeps the current slot.
              if (TargetMode.getCurrentMode() != TargetMode.AUTHORING) {
                TargetMode.setCurrentMode(TargetMode.AUTHORING);
                SlotState.setCurrentSlot(0);
              }
              // Renders the pending view, or polls every 20 ms until one exists.
              retryPending(VisualEditor.this);
              break;
            case DESELECTED:
              showCurrentActivityOf(VisualEditor.this);
              disconnectService();
              TargetMode.setCurrentMode(TargetMode.DELIVERY);
              // refreshAll only queues the refresh on the main handler, while OfferCache.clearAll
              // runs at once after queueing.
              refreshAll();
              OfferCache.clearAll();
              break;
            case DISCONNECTED:
              TargetLog.debug(TargetConstants.extensionName, "Disconnected!");
              showCurrentActivityOf(VisualEditor.this);
              break;
          }
        }
      });

      client.setCallbacks(new NaradaClientService.ClientListener() {
        @Override
        public void onOffer(int slot, JsonFactory.JsonArray patchList) {
          // Patches go to whichever view is pending when the batch arrives, not to a view named by
          // the batch.
          updateDomOf(VisualEditor.this, slot, patchList, getPendingViewNameOf(VisualEditor.this));
        }

        @Override
        public void onMetadataRequest() {
          if (TargetUtils.isNullOrEmpty(getPendingViewNameOf(VisualEditor.this))) {
            return;
          }
          sendMetadataNowOf(VisualEditor.this, getPendingViewNameOf(VisualEditor.this));
        }
      });

      // Runs after both listeners are installed; the location is null if setCurrentLocation was
      // never called.
      client.selectView(locationOf(VisualEditor.this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Clearing the field lets a later connectService bind again.
      client = null;
    }

    @Override
    public void onBindingDied(ComponentName name) {
      client = null;
    }
  };

  private final Runnable viewRefresher = new Runnable() {
    @Override
    public void run() {
      // Refreshes every view registered for the current activity with block true, so each
      // authoring refresh may send metadata.
      List<String> mboxes = MboxStateRegistry.getViewNames(currentActivityName);
      for (String viewName : mboxes) {
        refreshViewByName(viewName);
      }
    }
  };

  /**
   * A single 300000 ms countdown whose interval equals its length, so onTick is left empty and
   * only onFinish matters.
   */
  private CountDownTimer sessionTimer = new CountDownTimer(300000L, 300000L) {
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      // Ends authoring when no SELECT or SELECTED cancelled the timer within five minutes of
      // connecting.
      disconnectService();
      TargetMode.setCurrentMode(TargetMode.DELIVERY);
      refreshAll();
    }
  };

  private VisualEditor(Application application) {
    this.application = application;
    this.deliveryManager = new PrefetchManager(this);
    lifecycleCallbacks = new TargetActivityLifecycleCallbacks(this);
    // registerLifecycle unregisters first, so building the instance never leaves the callbacks
    // registered twice.
    registerLifecycle();
  }

  private static void onConfigChanged(Map<String, String> newConfig, boolean cleanup) {
    Map<String, String> oldConfig = appliedConfig;
    // The copy is stored before comparing, so the baseline moves to the new config whether or not
    // teardown follows.
    appliedConfig = newConfig == null ? null : new HashMap<String, String>(newConfig);
    // Teardown needs a previous config and then either cleanup, or a clientCode or org that was
    // present and now differs ignoring case; && binds tighter than ||. For example, old clientCode
    // abc against new ABC keeps the session. Against a missing new value, equalsIgnoreCase(null)
    // is false and the session is torn down. The first config, with no previous one, never tears
    // down.
    if (oldConfig != null &&
        (cleanup ||
        oldConfig.containsKey("target.clientCode") &&
        !oldConfig.get("target.clientCode")
            .equalsIgnoreCase(newConfig.get("target.clientCode")) ||
        oldConfig.containsKey("experienceCloud.org") &&
            !oldConfig.get("experienceCloud.org")
                .equalsIgnoreCase(newConfig.get("experienceCloud.org")))) {

      // Read before the mode is forced to DELIVERY below, since afterward it would always be
      // false.
      boolean editing = TargetMode.getCurrentMode() == TargetMode.AUTHORING;
      // The Narada client and webclient ids and the selected flag are cleared, the mode is forced
      // to DELIVERY and the slot set to 1, even when no instance exists or no session was active.
      config.setNaradaClientId(null);
      config.setNaradaWebclientId(null);
      config.setNaradaSelected(false);
      TargetMode.setCurrentMode(TargetMode.DELIVERY);
      SlotState.setCurrentSlot(1);

      if (instance != null && editing) {
        TargetLog.warning(TargetConstants.extensionName, "Config has changed - stopping active authoring session");
        instance.disconnectService();
        instance.refreshAll();
      }
    }
  }



  private static void initConfig(Application application) {
    TargetPreferences.init(application);
    config = TargetPreferences.getInstance();
    Map<String, String> initialConfig = config.getConfigData();
    appliedConfig = initialConfig == null ? null : new HashMap<String, String>(initialConfig);
  }

  private static void registerExtension() {

    // Failure is reported on two paths: the error callback and a false return value.
    boolean registered = MobileCore.registerExtension(TargetVECExtension.class,
        new ExtensionErrorCallback<ExtensionError>() {
          @Override
          public void error(ExtensionError extensionError) {
            TargetLog.error(TargetConstants.extensionName,
                "An error occurred while registering the TargetVECExtension " + extensionError.getErrorCode() + " " +
                    extensionError.getErrorName());
          }
    });

    if (!registered) {
      TargetLog.error(TargetConstants.extensionName, "Failed to register the TargetVECExtension.");
    }
  }

  private static void createInstance(Application application) {
    if (!initialized)  {
      throw new TargetException(
          "Please initialize the SDK, by calling AdobeTargetUIEditor.init() in your application class");
    }
    // Only the first call creates the instance; later calls keep the first application.
    if (instance == null) {
      instance = new VisualEditor(application);
    }
  }

  private void refreshView(String selector, boolean block) {
    // Set first so that offers and metadata requests arriving during the refresh target this view.
    setPendingViewName(selector);
    MboxState state = MboxStateRegistry.getOrCreate(selector);
    state.load();
    // A view counts as changed when a refresh was requested, it was invalidated, or it was never
    // applied, so the first render of any view is a change.
    boolean changed = state.isRefreshRequested() || state.isInvalidated() || !state.isApplied();
    if (changed) {
      // On change, the offers OriginalContentStore holds for the view are rendered and then
      // cleared. The view's click listeners are restored and unregistered before the new content
      // is shown.
      downloadAssets(selector);
      ClickListenerRegistry.restoreListeners(selector, activity);
      ClickListenerRegistry.unregisterListeners(selector);
    }
    // AUTHORING renders cached offers, with applyOffersAndSave when changed and applyOffers
    // otherwise. DELIVERY renders the ViewRegistry definition, using the notifying variant only
    // when changed. PREVIEW renders from ExperienceCache only when changed and otherwise does
    // nothing. block matters only in AUTHORING, where it schedules metadata after rendering.
    switch (TargetMode.getCurrentMode()) {
      case AUTHORING:
        if (changed) {
          showViewAssetsFor(selector, block);
        } else {
          showViewAssets(selector, block);
        }
        break;
      case DELIVERY:
        if (changed) {
          showDeliveryViewAndNotify(selector);
        } else {
          showDeliveryView(selector);
        }
        break;
      case PREVIEW:
        if (changed) {
          showPreviewView(selector);
        }
    }
    // Flags are reset and the view marked applied whatever the mode did, including a PREVIEW
    // refresh that rendered nothing.
    state.clearRefreshRequest();
    state.clearInvalidated();
    state.clearPendingChanges();
    state.setApplied(true);
    state.markRendered();
  }

  /**
   * A null view name falls back to the activity class name, and an activity must be set. The
   * property list goes through toString and parseArray, so each JsonObject must print as JSON.
   */
  private JsonFactory.JsonObject buildViewMetadata(String viewName) throws JsonConversionException {

    if (viewName == null) {
      viewName = activity.getClass().getName();
    }

    // Properties are collected from the flattened content view tree of the current activity.
    List<Map<String, Object>> properties = ViewHelper.collectViewProperties(
        ViewHelper.flattenViews(ViewHelper.getContentView(activity)), viewName);

    // Starts from deviceId, appId and an optional tenantId. It then adds the view tree,
    // screenshot, visible size, density, view and property names, orientation, and device and app
    // info.
    JsonFactory.JsonObject metadata = buildDeviceParams();

    List<Object> metadataList = new ArrayList<Object>();

    for (Map<String, Object> property : properties) {
      JsonFactory.JsonObject objectFromMap = jsonFactory.objectFromMap(property);
      metadataList.add(objectFromMap);
    }

    JsonFactory.JsonArray metadataArray = jsonFactory.parseArray(metadataList.toString());
    metadata.put(MobileConstants.PropertyKey.METADATA.getKey(), metadataArray);

    String screenshot = TargetUtils.encodeBitmap(ScreenshotCapture.capture(activity));

    metadata.put(MobileConstants.PropertyKey.SCREENSHOT.getKey(), screenshot);

    Rect visibleRect = new Rect();
    View rootView = ViewHelper.getRootView(activity);
    // Height and width are those of the root view's visible part on screen, as filled by
    // getGlobalVisibleRect.
    rootView.getGlobalVisibleRect(visibleRect);

    metadata.put(MobileConstants.PropertyKey.HEIGHT.getKey(), visibleRect.height());
    metadata.put(MobileConstants.PropertyKey.WIDTH.getKey(), visibleRect.width());

    metadata.put(MobileConstants.PropertyKey.DEVICE_DENSITY.getKey(), DeviceInfoProvider.getDensity());
    metadata.put(MobileConstants.PropertyKey.VIEW.getKey(), viewName);
    metadata.put(MobileConstants.PropertyKey.PROPERTY.getKey(), config.getAtProperty());
    metadata.put(MobileConstants.PropertyKey.SCREEN_ORIENTATION.getKey(), TargetUtils.getOrientation(application));

    DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo();
    AppInfo appInfo = AppInfoProvider.getAppInfo();

    metadata.put("deviceInfo", jsonFactory.parseObject(deviceInfo.toString()));
    metadata.put("appInfo", jsonFactory.parseObject(appInfo.toString()));

    // Flags offers for resending when the last destroyed activity is this one. The stored name is
    // then cleared, so only the next metadata after that carries the flag.
    if (config.getLastActivityDestroyed().equals(activity.getLocalClassName())) {
      metadata.put(MobileConstants.PropertyKey.RESEND_OFFERS.getKey(), true);
      config.setLastActivityDestroyed(null);
    }
    return metadata;
  }

  /**
   * Renders the ViewRegistry definition with flag false, so deliverActions uses applyOffers;
   * display notifications are still sent on completion.
   */
  private void showDeliveryView(String viewName) {
    if (TargetUtils.isNullOrEmpty(viewName)) {
      return;
    }
    ExperienceDefinition experienceDefinition = ViewRegistry.getView(viewName);
    showView(viewName, experienceDefinition, false);
  }

  /**
   * Same as the delivery path, but it reads ExperienceCache and passes true, so deliverActions
   * uses applyOffersAndSave.
   */
  private void showPreviewView(String viewName) {
    if (TargetUtils.isNullOrEmpty(viewName)) {
      return;
    }
    ExperienceDefinition experienceDefinition = ExperienceCache.getDefinition(viewName);
    showView(viewName, experienceDefinition, true);
  }

  /**
   * Renders the offers OriginalContentStore holds for this view and clears that entry once
   * rendering completes.
   */
  private void downloadAssets(final String viewName) {
    List<Offer> offers = OriginalContentStore.getSavedOffers(viewName);
    OfferRenderer offerRenderer = new OfferRenderer(offers, activity, dataStore);
    offerRenderer.applyOffers(new OfferRenderer.OfferCallback() {
      @Override
      public void onComplete(int renderedCount) {
        OriginalContentStore.clearSaved(viewName);
      }
    });
  }

  /**
   * A zero delay still posts to the handler, so the send runs after the current main-thread task.
   */
  private void sendMetadataNow(String viewName) {
    sendMetadataAfterDelay(0L, viewName);
  }

  public static TargetPreferences getConfig() {
    return config;
  }

  private void retryPendingView() {
    // With no pending view yet, it reposts itself every 20 ms and keeps polling until refreshView
    // sets one.
    if (TargetUtils.isNullOrEmpty(getPendingViewName())) {
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          retryPending(VisualEditor.this);
        }
      }, 20L);
      return;
    }
    refreshViewAndOthers(getPendingViewName());
  }

  private synchronized String getPendingViewName() {
    return pendingViewName;
  }

  private JsonFactory.JsonObject buildDeviceParams() {
    // Parsed from an empty JSON object text to get a fresh mutable object from the factory.
    JsonFactory.JsonObject deviceParams = jsonFactory.parseObject("{}");
    deviceParams.put("deviceId",
        DeviceInfoProvider.getAndroidId());

    deviceParams.put("appId",
        AppInfoProvider.getPackageName());

    // tenantId is added only when a client code is configured.
    if (config.hasClientCode()) {
      deviceParams.put("tenantId",
          config.getConfigData().get("target.clientCode"));
    }

    return deviceParams;
  }

  private void unregisterLifecycle() {
    // Any exception is logged instead of thrown, so removing callbacks that were never registered
    // does not stop registration.
    try {
      application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    } catch (Exception e) {
      TargetLog.error(TargetConstants.extensionName, "Error removing activity callback listener: " + e.getMessage());
    }
  }

  private void registerLifecycle() {
    unregisterLifecycle();
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  private void showCurrentActivity() {
    // Detaches the highlighter from the stored activity through bindActivity.
    bindActivity(activity);
  }

  public static String locationOf(VisualEditor visualEditor) {
    return visualEditor.currentLocation;
  }

  public static Activity activityOf(VisualEditor visualEditor) {
    return visualEditor.activity;
  }

  public static Application applicationOf(VisualEditor visualEditor) {
    return visualEditor.application;
  }

  private void showDeliveryViewAndNotify(String viewName) {
    if (TargetUtils.isNullOrEmpty(viewName)) {
      return;
    }
    ExperienceDefinition experienceDefinition = ViewRegistry.getView(viewName);
    showView(viewName, experienceDefinition, true);
  }

  public static ServiceClient clientOf(VisualEditor visualEditor) {
    return visualEditor.client;
  }

  public static JsonFactory.JsonObject buildMetadataFor(VisualEditor visualEditor,
                                                         String viewName) throws JsonConversionException {
    return visualEditor.buildViewMetadata(viewName);
  }

  private synchronized void setPendingViewName(String pendingViewName) {
    this.pendingViewName = pendingViewName;
  }

  public void deliverIfEnabled() {
    // With delivery enabled a prefetch starts; otherwise only the saved location, if any, is
    // restored.
    if (deliveryEnabled) {
      deliveryManager.startPrefetch();
    } else {
      reloadIfNeeded();
    }
  }

  public void bindActivity(final Activity activity) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // Runs on the main thread, detaching the highlighter from the given activity.
        EditorHighlighter.getInstance(applicationOf(VisualEditor.this)).detach(activity);
      }
    });
  }

  public static void retryPending(VisualEditor target) {
    target.retryPendingView();
  }

  public static void scheduleViewUpdateFor(VisualEditor visualEditor, String viewName) {
    visualEditor.refreshViewAndOthers(viewName);
  }

  public void setCurrentLocation(String currentLocation) {
    this.currentLocation = currentLocation;
  }

  public void pauseClient() {
    if (client != null) {
      client.pause();
    }
  }

  private void showViewAssets(final String viewName, final boolean block) {
    List<Offer> offers = OfferCache.getOffers(viewName);
    OfferRenderer offerRenderer = new OfferRenderer(offers, activity, dataStore);
    offerRenderer.applyOffers(new OfferRenderer.OfferCallback() {
      @Override
      public void onComplete(int renderedCount) {
        if (block) {
          sendMetadataLaterOf(VisualEditor.this, viewName);
        }
      }
    });
  }

  public void enableDelivery(boolean allowFinalDisplayNotification) {
    if (TargetMode.getCurrentMode() == TargetMode.AUTHORING) {
      TargetLog.warning(TargetConstants.extensionName, "Unfinished authoring session detected - delivery disabled");
      return;
    }
    deliveryManager.dispatchPrefetch(allowFinalDisplayNotification);
  }

  public synchronized boolean isReady() {
    return ready;
  }

  public static void showCurrentActivityOf(VisualEditor visualEditor) {
    visualEditor.showCurrentActivity();
  }

  public static void sendMetadataLaterOf(VisualEditor visualEditor,
                                        String view) {
    visualEditor.sendMetadataLater(view);
  }

  private void refreshViewAndOthers(final String viewName) {
    // A null view is ignored. The posted task refreshes every other view of the current activity
    // without metadata, comparing names ignoring case. It then refreshes the named view last with
    // metadata, which also leaves it as the pending view.
    if (viewName == null) return;

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        List<String> mboxes = MboxStateRegistry.getViewNames(currentActivityName);

        for (String mbox : mboxes) {
          if (!mbox.equalsIgnoreCase(viewName)) {
            refreshViewOf(VisualEditor.this, mbox, false);
          }
        }
        refreshViewByName(viewName);
      }
    });
  }

  /**
   * Connects to a client if one doesn't exist.
   */
  public void connectService() {
    // Binds only when no client exists; the service is started and bound, and the five-minute
    // session timer begins with each new binding.
    if (client == null) {
      Intent serviceIntent = new Intent(application, NaradaClientService.class);
      application.startService(serviceIntent);
      application.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
      sessionTimer.start();
    }
  }

  /**
   * Disconnects from a client if one exists and cancels the connection timer.
   */
  public void disconnectService() {
    // When client is already null, for example after onServiceDisconnected, nothing is unbound and
    // the timer is not cancelled.
    if (client != null) {
      client = null;
      application.unbindService(serviceConnection);
      sessionTimer.cancel();
    }
  }

  /*
   * This sends metadata to VEC if a VEC session is open
   */
  private void sendMetadataLater(String viewName) {
    // Same as sendMetadataNow, with a 100 ms delay.
    sendMetadataAfterDelay(100L, viewName);
  }

  private void sendMetadataAfterDelay(long delay, final String viewName) {
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Conditions are checked when the task runs, not when it is scheduled: the selected flag
        // in config, an activity, and a bound client.
        if (getConfig().isNaradaSelected() && activityOf(VisualEditor.this) != null
            && clientOf(VisualEditor.this) != null) {
          try {
            clientOf(VisualEditor.this).sendMetadata(buildMetadataFor(VisualEditor.this, viewName));
          } catch (JsonConversionException e) {
            TargetLog.debug(TargetConstants.extensionName, "Unable to send metadata" + e);
          }
          return;
        }
        TargetLog.debug(TargetConstants.extensionName, "Authoring offline, not sharing the screen.");
      }
    }, delay);
  }

  public static VisualEditor getInstance() {
    return instance;
  }

  public void reloadIfNeeded() {
    // Restores the location from saved config when present; otherwise the current one stays.
    if (config.hasSavedLocation()) {
      setCurrentLocation(config.getSavedLocation());
    }
  }

  public void scheduleRefresh() {
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Attaches the highlighter to the current activity after 20 ms.
        EditorHighlighter.getInstance(applicationOf(VisualEditor.this)).attach(activityOf(VisualEditor.this));
      }
    }, 20L);
  }

  public Handler getHandler() {
    return mainHandler;
  }

  public PrefetchManager getDeliveryManager() {
    return deliveryManager;
  }

  public String getCurrentLocation() {
    return currentLocation;
  }

  public Activity getActivity() {
    return activity;
  }

  public void resumeClient() {
    if (client != null) {
      client.resume();
    }
  }

  public void onConfigModified(boolean cleanup) {
    TargetLog.debug(TargetConstants.extensionName, "Config modified");
    // The config is compared, and authoring possibly torn down, before the delivery manager hears
    // of the change.
    onConfigChanged(config.getConfigData(), cleanup);
    deliveryManager.onConfigurationUpdated(cleanup);
  }

  public static ServiceClient setClient(VisualEditor visualEditor, ServiceClient client) {
    visualEditor.client = client;
    return visualEditor.client;
  }

  private ClickNotifier createClickHandler(Set<View> checkSet, ActionRequest action, ExperienceDefinition offer) {
    // Returns null when the selector maps to no view in the current activity.
    View view = ViewPaths.viewFromPath(action.getSelector(), activity);

    if (view != null) {
      // The first metric for a view creates a notifier with its event token. Later metrics for the
      // same view add their token to the listener already set on it, which bindClickListeners
      // installs after the first call.
      if (checkSet.add(view)) {
        Set<String> traces = new HashSet<String>();
        traces.add(action.getEventToken());
        return new ClickNotifier(
            ClickListenerRegistry.getListener(offer.getName(), action.getSelector()),
            getDeliveryManager(),
            offer,
            traces);
      } else {
        ClickNotifier handler = (ClickNotifier) ViewHelper.getClickListener(view);
        handler.addKey(action.getEventToken());
        return handler;
      }
    }

    return null;
  }

  public void refreshAll() {
    mainHandler.post(viewRefresher);
  }

  /**
   * Called when the authoring activity is opened from the editor's link (or an earlier session
   * left a client id): connects to the authoring service and re-renders the current views.
   */
  public void refreshCurrentView() {
    connectService();
    refreshAll();
  }

  private void updateDom(final int slot, final JsonFactory.JsonArray analyticsMessage, final String viewName) {
    mainHandler.post(new Runnable() {

      @Override
      public void run() {

        try {
          TargetLog.debug(TargetConstants.extensionName, "Start updating DOM for " + viewName);
          List<DomUpdate> msgList = new ArrayList<DomUpdate>();
          // A JsonConversionException while reading any entry drops the whole batch before the
          // slot is advanced.
          for (int i = 0; i < analyticsMessage.length(); i++) {
            msgList.add(DomUpdate.fromJson(analyticsMessage.getObject(i)));
          }
          // The slot moves to slot + 1 before rendering, and its boolean result decides between
          // refreshing all views and only this one.
          boolean nextBatchAvailable = SlotState.setCurrentSlot(slot + 1);

          // Nothing is cached or rendered when that result is false and the batch is empty.
          if (nextBatchAvailable || !TargetUtils.isListEmpty(msgList)) {

            // The view is invalidated only when cacheOffers reports true, which makes refreshView
            // treat it as changed.
            if (OfferCache.cacheOffers(DomUpdate.wrapAll(msgList), viewName)) {
              MboxStateRegistry.getOrCreate(viewName).invalidate();
            }
            if (nextBatchAvailable) {
              // Posts a refresh of every view of the activity, with this one last, instead of
              // refreshing this view now.
              scheduleViewUpdateFor(VisualEditor.this, viewName);
            } else {
              refreshViewByName(viewName);
            }
          }
        } catch (JsonConversionException e) {
          TargetLog.error(TargetConstants.extensionName, "Invalid sync message JSON: " + analyticsMessage);
        }
      }
    });
  }

  public void refreshViewByName(String viewName) {
    refreshView(viewName, true);
  }

  private void showView(String viewName, ExperienceDefinition offer, boolean shouldSendDisplayNotification) {

    if (TargetUtils.isNullOrEmpty(viewName) || (offer == null)) {
      TargetLog.debug(TargetConstants.extensionName, "No cached content for view: " + viewName);
      return;
    }

    // Actions are rendered before click listeners are bound to the mapped views.
    deliverActions(offer, shouldSendDisplayNotification);
    bindClickListeners(offer);
  }

  private void deliverActions(final ExperienceDefinition offer, boolean deliver) {
    if (offer == null || TargetUtils.isListEmpty(offer.getOptions())) {
      return;
    }

    // Counts display notifications for this definition; the check scheduled now reads the count
    // 1000 ms later.
    final AtomicInteger counter = new AtomicInteger(0);
    scheduleDisplayCheck(counter);

    for (final TargetResponse response : offer.getOptions()) {
      // Only ACTIONS responses with content are rendered; both branches send a display
      // notification when rendering completes.
      if (response != null && response.getType() == MobileConstants.ResponseType.ACTIONS
          && !TargetUtils.isListEmpty(response.getContent())) {

        OfferRenderer offerRenderer = new OfferRenderer(response.getContent(), activity, dataStore);
        if (deliver) {
          offerRenderer.applyOffersAndSave(new OfferRenderer.OfferCallback() {
            @Override
            public void onComplete(int renderedCount) {
              notifyDisplayOf(VisualEditor.this, counter, offer, response);
            }
          });
        } else {
          offerRenderer.applyOffers(new OfferRenderer.OfferCallback() {
            @Override
            public void onComplete(int renderedCount) {
              notifyDisplayOf(VisualEditor.this, counter, offer, response);
            }
          });
        }
      }
    }
    // Analytics are dispatched once rendering has been started, without waiting for any completion
    // callback.
    dispatchAnalytics(offer.getAnalytics());
  }

  private void showViewAssetsFor(final String viewName, final boolean block) {
    // Same as showViewAssets, except that it renders through applyOffersAndSave.
    final List<Offer> offers = OfferCache.getOffers(viewName);
    OfferRenderer offerRenderer = new OfferRenderer(offers, activity, dataStore);
    offerRenderer.applyOffersAndSave(new OfferRenderer.OfferCallback() {
      @Override
      public void onComplete(int renderedCount) {
        if (block) {
          sendMetadataLaterOf(VisualEditor.this, viewName);
        }
      }
    });
  }

  private void bindClickListeners(ExperienceDefinition offer) {
    Set<View> checkSet = new HashSet<View>();
    boolean isRegistered = ClickListenerRegistry.isRegistered(offer.getName());
    // Offer-level listeners are registered once per offer name.
    if (!isRegistered) {
      ClickListenerRegistry.registerListeners(offer, activity);
    }
    if (offer.getMetrics() != null) {
      for (ActionRequest action : offer.getMetrics()) {
        // Only click metrics whose selector resolves to a view get a handler.
        if ((action != null) && (action.isClick())) {
          View mappedView = ViewPaths.viewFromPath(action.getSelector(), activity);
          if (mappedView != null) {
            ClickNotifier handler = createClickHandler(checkSet, action, offer);
            mappedView.setOnClickListener(handler);
          }
        }
      }
    }
  }

  private void dispatchAnalytics(Map<String, Map<String, String>> analyticsList) {
    if(!TargetUtils.isMapEmpty(analyticsList)) {
      // Only the payload entry is used, and each key gets an && prefix, so a key a is sent as &&a
      // with its value.
      if(analyticsList.containsKey(EventConstants.ParameterKey.PAYLOAD.getValue())) {
        Map<String, String>  analyticsPayload =analyticsList.get(EventConstants.ParameterKey.PAYLOAD.getValue());
        if(!TargetUtils.isMapEmpty(analyticsPayload)) {
          Map<String, String> mappedAnalyticsPayload = new HashMap<String, String>();
          for(Map.Entry<String, String> entry : analyticsPayload.entrySet()) {
            mappedAnalyticsPayload.put("&&"+entry.getKey(),
                entry.getValue());
          }
          TargetVECExtension.dispatchAnalyticsEvent(mappedAnalyticsPayload);
        }
      }
    }
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
    // The activity must be non-null; its flattened short component name becomes the registry key
    // for its views.
    currentActivityName = activity.getComponentName().flattenToShortString();
  }

  public static void updateDomOf(VisualEditor visualEditor, int slot,
                                 JsonFactory.JsonArray analyticsMessage, String view) {
    visualEditor.updateDom(slot, analyticsMessage, view);
  }

  public static void sendMetadataNowOf(VisualEditor visualEditor, String view) {
    visualEditor.sendMetadataNow(view);
  }

  public static void refreshViewOf(VisualEditor visualEditor,
                                   String name,
                                   boolean sendMetadata) {
    visualEditor.refreshView(name, sendMetadata);
  }

  public static CountDownTimer getSessionTimer(VisualEditor visualEditor) {
    return visualEditor.sessionTimer;
  }

  private void scheduleDisplayCheck(final AtomicInteger counter) {
    if (counter == null) {
      return;
    }
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Flushes only when at least one display notification was counted.
        if (counter.get() != 0) {
          getDeliveryManager().flushNotifications();
        }
      }
    }, 1000L);
  }

  private void notifyViewDisplayed(AtomicInteger counter,
                                   ExperienceDefinition offer,
                                   TargetResponse response) {
    if (offer == null || response == null) {
      return;
    }
    // Incremented before sending, so a failed send still makes the later check flush.
    counter.incrementAndGet();
    try {
      getDeliveryManager()
          .sendDisplayNotification(offer, response.getEventToken());
    } catch (JsonConversionException e) {
      TargetLog.debug(TargetConstants.extensionName, "Error while adding view display notification" + e);
    }
  }

  public synchronized void setReady(boolean isReady){
    this.ready = isReady;
  }

  public static void notifyDisplayOf(VisualEditor visualEditor,
                                     AtomicInteger counter,
                                     ExperienceDefinition
                                         offer,
                                     TargetResponse response) {
    visualEditor.notifyViewDisplayed(counter, offer, response);
  }

  public static String getPendingViewNameOf(VisualEditor visualEditor) {
    return visualEditor.getPendingViewName();
  }

  public static void init(Application application) {
    if (application == null) {
      throw new TargetException(
          "Please pass application context for enabling the visual editor");
    }

    dataStore = new ImageLoader(application.getApplicationContext());
    jsonFactory = new DefaultJsonFactory();
    // Config must be loaded here before setBaseActivityName uses it below; any exception in these
    // steps leaves initialized false.
    initConfig(application);
    registerExtension();
    String launchActivityName = TargetUtils.getLaunchActivityName(application.getApplicationContext());
    // An empty launch activity name aborts init before initialized is set.
    if ("".equals(launchActivityName)) {
      throw new TargetException(
          "Please define a LAUNCHER activity in your app's AndroidManifest.xml");
    }
    config.setBaseActivityName(launchActivityName);
    AppInfoProvider.init(application.getApplicationContext());
    DeviceInfoProvider.initialize(application.getApplicationContext());
    initialized = true;
    // Runs after initialized is set, so its guard passes on this path.
    createInstance(application);
  }

}
