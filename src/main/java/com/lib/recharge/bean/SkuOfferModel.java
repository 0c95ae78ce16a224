/*
 * Plain mutable holder of one offer phase. Each field is set through its setter and never checked,
 * so unset numbers read as 0 and unset texts as null.
 */
package com.lib.recharge.bean;

/** One offer (introductory or promotional phase) of a store product, as the store reports it. */
public class SkuOfferModel {
    private String offerId;
    private String offerPrice;
    /**
     * Offer price in micros: 990000 is 0.99.
     */
    private long offerPriceAmountMicros;
    /**
     * Number of billing periods the phase lasts: 3 with a P1M period means three months.
     */
    private int offerBillingCycleCount;
    private int offerRecurrenceMode;
    /**
     * Period as an ISO 8601 duration, such as P1W or P1M.
     */
    private String offerBillingPeriod;

    public String getOfferId() { return offerId; }
    public void setOfferId(String offerId) { this.offerId = offerId; }
    public String getOfferPrice() { return offerPrice; }
    public void setOfferPrice(String offerPrice) { this.offerPrice = offerPrice; }
    public long getOfferPriceAmountMicros() { return offerPriceAmountMicros; }
    public void setOfferPriceAmountMicros(long offerPriceAmountMicros) { this.offerPriceAmountMicros = offerPriceAmountMicros; }
    public int getOfferBillingCycleCount() { return offerBillingCycleCount; }
    public void setOfferBillingCycleCount(int offerBillingCycleCount) { this.offerBillingCycleCount = offerBillingCycleCount; }
    public int getOfferRecurrenceMode() { return offerRecurrenceMode; }
    public void setOfferRecurrenceMode(int offerRecurrenceMode) { this.offerRecurrenceMode = offerRecurrenceMode; }
    public String getOfferBillingPeriod() { return offerBillingPeriod; }
    public void setOfferBillingPeriod(String offerBillingPeriod) { this.offerBillingPeriod = offerBillingPeriod; }
}
