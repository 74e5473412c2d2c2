/*
 * Holds six app descriptors copied from a Builder and renders them as a flat JSON string. Callers
 * fill the Builder through its constructor and chained setters. build() then passes the Builder to
 * the private constructor, which copies every field. toString is the only way the values are read
 * back.
 */
package com.adobe.target.mobile;

/** AppInfo holds application's info */
class AppInfo {
    private String packageName;
    private String versionCode;
    private String appName;
    private String versionName;
    private String platform;
    private String defaultAcceptLanguage;

    /**
     * Private constructor
     *
     * @param builder {@link Builder}
     */
    private AppInfo(final Builder builder) {
        // Copies the Builder's values rather than keeping the Builder, so later setter calls on
        // the same Builder do not change an AppInfo already built.
        packageName = builder.packageName;
        versionCode = builder.versionCode;
        appName = builder.appName;
        versionName = builder.versionName;
        platform = builder.platform;
        defaultAcceptLanguage = builder.defaultAcceptLanguage;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Returns the {@code AppInfo} as a JSON formatted String.
     */
    @Override
    public String toString() {
        StringBuilder appInfoBuilder = new StringBuilder();
        // Keys come out in the fixed order appName, packageName, platform, versionName,
        // versionCode, defaultAcceptLanguage, and each value is appended as is between quotes. A
        // field that was never set is appended as the text null, giving for example
        // {"appName":"Demo",...,"defaultAcceptLanguage":"null"}.
        appInfoBuilder
                .append("{\"")
                .append("appName")
                .append("\":\"")
                .append(appName)
                .append("\",\"")
                .append("packageName")
                .append("\":\"")
                .append(packageName)
                .append("\",\"")
                .append("platform")
                .append("\":\"")
                .append(platform)
                .append("\",\"")
                .append("versionName")
                .append("\":\"")
                .append(versionName)
                .append("\",\"")
                .append("versionCode")
                .append("\":\"")
                .append(versionCode)
                .append("\",\"")
                .append("defaultAcceptLanguage")
                .append("\":\"")
                .append(defaultAcceptLanguage)
                .append("\"}");
        return appInfoBuilder.toString();
    }

    /** static builder class for {@link AppInfo} */
    public static class Builder {
        private String packageName;
        private String versionCode;
        private String appName;
        private String versionName;
        private String platform;
        private String defaultAcceptLanguage;

        /**
         * The three required values arrive only through this constructor; the other three stay
         * null unless their setters run before build().
         */
        public Builder(String packageName, String versionCode, String appName) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.appName = appName;
        }

        /**
         * Each setter returns this so calls can be chained; calling one twice keeps the last
         * value.
         */
        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setDefaultAcceptLanguage(String defaultAcceptLanguage) {
            this.defaultAcceptLanguage = defaultAcceptLanguage;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
