/*
 * Holds the app's package facts as public fields, filled by a fluent builder. Each setter writes
 * straight into one instance and returns the builder so calls can be chained.
 */
package com.daltedex.dialer.base.baseutil;

/**
 * The app's package facts that the base libraries read, made by BaseUtil from the adapter's
 * builder.
 */
public class BasePackageInfo {
    /**
     * A field whose setter is never called keeps Java's default: null for the strings, 0 for
     * versionCode and false for the flags.
     */
    public String packageName;
    public int versionCode;
    public String channelCode;
    public String buildType;
    public boolean logToFile;
    public boolean isLogEnable;
    public String appName;
    public String weixinAppId;
    public String appGroup;
    public boolean useHawaii;
    public String adGateVersion;
    public String sdDirName;

    /**
     * build() returns the builder's own instance, not a copy. Setters called after build() still
     * change the object already returned, and calling build() twice gives the same object.
     */
    public static class BasePackageInfoBuilder {
        private final BasePackageInfo mInfo = new BasePackageInfo();

        public BasePackageInfoBuilder packageName(String packageName) {
            mInfo.packageName = packageName;
            return this;
        }

        public BasePackageInfoBuilder versionCode(int versionCode) {
            mInfo.versionCode = versionCode;
            return this;
        }

        public BasePackageInfoBuilder channelCode(String channelCode) {
            mInfo.channelCode = channelCode;
            return this;
        }

        public BasePackageInfoBuilder buildType(String buildType) {
            mInfo.buildType = buildType;
            return this;
        }

        public BasePackageInfoBuilder logToFile(boolean logToFile) {
            mInfo.logToFile = logToFile;
            return this;
        }

        public BasePackageInfoBuilder isLogEnable(boolean isLogEnable) {
            mInfo.isLogEnable = isLogEnable;
            return this;
        }

        public BasePackageInfoBuilder appName(String appName) {
            mInfo.appName = appName;
            return this;
        }

        public BasePackageInfoBuilder weixinAppId(String weixinAppId) {
            mInfo.weixinAppId = weixinAppId;
            return this;
        }

        public BasePackageInfoBuilder appGroup(String appGroup) {
            mInfo.appGroup = appGroup;
            return this;
        }

        public BasePackageInfoBuilder useHawaii(boolean useHawaii) {
            mInfo.useHawaii = useHawaii;
            return this;
        }

        public BasePackageInfoBuilder adGateVersion(String adGateVersion) {
            mInfo.adGateVersion = adGateVersion;
            return this;
        }

        public BasePackageInfoBuilder sdDirName(String sdDirName) {
            mInfo.sdDirName = sdDirName;
            return this;
        }

        /**
         * No field is required or checked here; a packageName that was never set stays null for
         * whoever reads it.
         */
        public BasePackageInfo build() {
            return mInfo;
        }
    }
}
