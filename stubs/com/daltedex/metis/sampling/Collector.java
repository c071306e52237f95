// Stand-in for the ad-quality module's sampling collector. The real one samples the screen and
// touches around a shown ad and uploads them; this one prints what it would sample.
package com.daltedex.metis.sampling;

public class Collector {
    public static final String TAG = "MetisCollector";
    private final Builder mBuilder;

    private Collector(Builder builder) {
        mBuilder = builder;
    }

    public void collect() {
        System.out.println("metis sampling: tu=" + mBuilder.tu + " platform=" + mBuilder.platform + " pid="
                + mBuilder.pid + " type=" + mBuilder.adType + " buttonType=" + mBuilder.buttonType);
    }

    public static class Builder {
        private int tu;
        private int platform;
        private String pid;
        private String adType;
        private boolean buttonType;

        public Builder setTu(int tu) {
            this.tu = tu;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSamplingButtonType(boolean buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public Collector build() {
            return new Collector(this);
        }
    }
}
