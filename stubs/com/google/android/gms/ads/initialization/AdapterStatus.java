// Stand-in for Google Mobile Ads' AdapterStatus (one mediation adapter's init state).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();

    int getLatency();
}
