// Stand-in for the ad request of play-services-ads, which no registry here serves.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores the device id, unlike the real builder, which marks requests from that device as
         * test requests.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
