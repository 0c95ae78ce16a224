/*
 * Plain mutable holder of one store product's listing, filled field by field through its setters;
 * no method checks, converts or derives a value. Unset texts read as null and unset amounts as 0.
 * The price texts are ready to show, the long micros fields carry the same amounts as numbers, and
 * offerList holds one SkuOfferModel per offer phase.
 */
package com.lib.recharge.bean;

import java.util.List;

/**
 * A store product in the local currency, as the store reports it: price texts and micros, the
 * original (pre-offer) price and the offers. Cached as JSON by the sku store.
 */
public class SkuModel {
    private String productId;
    private String productType;
    private String name;
    private String description;
    private String title;
    private String price;
    /**
     * Price in micros, millionths of the currency unit: 4990000 is 4.99. It is a long because an
     * int stops near 2147 units, which prices in some currencies exceed.
     */
    private long price_amount_micros;
    /**
     * Currency code of price and its micros, such as USD.
     */
    private String price_currency_code;
    private String originalPrice;
    /**
     * Stays 0 when the product has no original price set, because a primitive long has no null.
     */
    private long originalPriceAmountMicros;
    /**
     * Null until set. The getter returns this same list, so changes a caller makes to it show in
     * the model.
     */
    private List<SkuOfferModel> offerList;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public long getPrice_amount_micros() { return price_amount_micros; }
    public void setPrice_amount_micros(long price_amount_micros) { this.price_amount_micros = price_amount_micros; }
    public String getPrice_currency_code() { return price_currency_code; }
    public void setPrice_currency_code(String price_currency_code) { this.price_currency_code = price_currency_code; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public long getOriginalPriceAmountMicros() { return originalPriceAmountMicros; }
    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) { this.originalPriceAmountMicros = originalPriceAmountMicros; }
    public List<SkuOfferModel> getOfferList() { return offerList; }
    public void setOfferList(List<SkuOfferModel> offerList) { this.offerList = offerList; }
}
