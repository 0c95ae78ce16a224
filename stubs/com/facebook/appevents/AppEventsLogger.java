// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger): app
// events and purchases are queued in memory, in the order logged, until flush() sends them; there is
// no Facebook server here, so flush only empties the queue.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> pending = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (pending) {
            pending.add(eventName);
        }
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (pending) {
            pending.add(eventName + ":" + valueToSum);
        }
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        synchronized (pending) {
            pending.add("fb_mobile_purchase:" + purchaseAmount + " " + currency.getCurrencyCode());
        }
    }

    public void flush() {
        synchronized (pending) {
            pending.clear();
        }
    }
}
