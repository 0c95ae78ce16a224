// Stand-in for Google Ad Manager's AdManagerAdRequest (request agent and custom targeting).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    final String requestAgent;
    final Map<String, String> customTargeting;

    private AdManagerAdRequest(String requestAgent, Map<String, String> customTargeting) {
        this.requestAgent = requestAgent;
        this.customTargeting = customTargeting;
    }

    public static final class Builder extends AdRequest.Builder {
        private String requestAgent;
        private final Map<String, String> customTargeting = new HashMap<>();

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(requestAgent, customTargeting);
        }
    }
}
