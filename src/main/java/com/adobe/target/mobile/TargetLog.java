/*
 * Sends error, debug and warning messages to MobileCore.log at the matching LoggingMode. The
 * varargs overloads build the text and then pass it to the two-string overload, with the extension
 * name as the tag.
 */
package com.adobe.target.mobile;

import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;

/**
 * <h1>Log</h1><br>
 * A convenient log.{level} API routed through {@link MobileCore}.
 */
class TargetLog {

    public static void debug(String message, Object... args) {
        // With arguments, the message is a String.format pattern prefixed with the extension name
        // and level, and a malformed pattern throws; with no arguments, '%' in the message needs
        // no escaping.
        String text = (args != null && args.length > 0)
                ? String.format(TargetConstants.extensionName + " Debug : " + message, args)
                : StringUtils.ListHelper.concatTwo(" Debug : ", message);
        debug(TargetConstants.extensionName, text);
    }

    public static void warning(String message, Object... args) {
        String text = (args != null && args.length > 0)
                ? String.format(TargetConstants.extensionName + " Warning : " + message, args)
                : StringUtils.ListHelper.concatTwo(" Warning : ", message);
        warning(TargetConstants.extensionName, text);
    }

    /**
     * The message is logged as given, with no level prefix added.
     */
    public static void error(String message) {
        error(TargetConstants.extensionName, message);
    }

    public static void error(String tag, String message) {
        MobileCore.log(LoggingMode.ERROR, tag, message);
    }

    public static void debug(String tag, String message) {
        MobileCore.log(LoggingMode.DEBUG, tag, message);
    }

    public static void warning(String tag, String message) {
        MobileCore.log(LoggingMode.WARNING, tag, message);
    }
}
