// Stand-in for Google Play services' ad request (the ads client can't run here): it only keeps
// the request agent that the app sets.
package com.google.android.gms.ads;

public final class AdRequest {

    final String requestAgent;

    private AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static final class Builder {

        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
