/*
 * Static entry points that forward requests to the VisualEditor singleton. Request parameters are
 * kept in static fields and written to TargetPreferences at once when the editor exists, and
 * registerExtension replays kept values after initializing the editor, so parameters set before
 * registration still reach preferences. Registration needs MobileCore.setApplication to have been
 * called first.
 */
package com.adobe.target.mobile;

import android.app.Application;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.TargetParameters;

public class TargetVEC {
    /**
     * Last values passed to the setters, held even before the editor exists so that
     * applyParameters can write them during registration.
     */
    private static TargetParameters globalParameters;
    private static TargetParameters requestParameters;

    private TargetVEC() {
    }

    private static void prepare() {
    }

    public static void prefetchOffersBackground() {
        VisualEditor visualEditor = VisualEditor.getInstance();

        // Both prefetch methods only log a warning when the editor has not been initialized; they
        // differ only in the flag passed to enableDelivery.
        if (visualEditor == null) {
            TargetLog.warning(TargetConstants.extensionName, "Target offer prefetch failed - Target Mobile library not initialized");
            return;
        }

        visualEditor.enableDelivery(true);
    }

    public static void prefetchOffers() {
        VisualEditor visualEditor = VisualEditor.getInstance();

        if (visualEditor == null) {
            TargetLog.warning(TargetConstants.extensionName, "Target offer prefetch failed - Target Mobile library not initialized");
            return;
        }

        visualEditor.enableDelivery(false);
    }

    public static void registerExtension() {
        Application application = MobileCore.getApplication();

        if (application == null) {
            TargetLog.error(TargetConstants.extensionName,
                    "Please ensure that MobileCore.setApplication(this) is called before registering TargetVEC extension");
            return;
        }

        prepare();

        VisualEditor.init(application);
        // Parameters are written to preferences here, so they are already stored when
        // deliverIfEnabled is called.
        applyParameters();
        VisualEditor.getInstance().deliverIfEnabled();
    }

    public static void resetGlobalRequestParameters() {
        // Resetting stores null in the static field; preferences are cleared only if the editor
        // already exists, because applyParameters skips null values.
        setGlobalRequestParameters(null);
    }

    public static void setGlobalRequestParameters(final TargetParameters parameters) {
        globalParameters = parameters;

        if (VisualEditor.getInstance() != null) {
            TargetPreferences.getInstance().setGlobalRequestParams(parameters);
        }
    }

    public static void setRequestParameters(final TargetParameters parameters) {
        requestParameters = parameters;

        if (VisualEditor.getInstance() != null) {
            TargetPreferences.getInstance().setRequestParams(parameters);
        }
    }

    public static void targetView(final String viewName, final TargetParameters parameters) {
        if (TargetUtils.isNullOrEmpty(viewName)) {
            TargetLog.error(TargetConstants.extensionName, "Target view name must not be null or empty");
            return;
        }

        // A null argument leaves the previously set request parameters in place rather than
        // clearing them.
        if (parameters != null) {
            setRequestParameters(parameters);
        }

        final VisualEditor visualEditor = VisualEditor.getInstance();

        if (visualEditor != null) {
            // View names are lowercased, so "Home" and "HOME" refresh the same view; before the
            // editor is initialized nothing is refreshed.
            visualEditor.refreshViewByName(viewName.toLowerCase());
        }
    }

    private static void applyParameters() {
        if (globalParameters != null) {
            TargetPreferences.getInstance().setGlobalRequestParams(globalParameters);
        }

        if (requestParameters != null) {
            TargetPreferences.getInstance().setRequestParams(requestParameters);
        }
    }

    /**
     * Performs a targetView call to Target with the provided viewName.
     *
     * @param viewName The name of the view.
     */
    public static void targetView(final String viewName) {
        targetView(viewName, null);
    }

    /**
     * @deprecated use {@link TargetVEC#registerExtension()} instead.
     * <p>
     * Registers the extension when contextOnly is false, otherwise logs an error.
     *
     * @param contextOnly boolean
     */
    @Deprecated
    public static void registerExtension(final boolean contextOnly) {
        // Passing false registers normally; passing true only logs an error and registers nothing.
        if (!contextOnly) {
            registerExtension();
        } else {
            TargetLog.error(TargetConstants.extensionName, "This method is deprecated, please use TargetVEC.registerExtension()");
        }
    }
}
