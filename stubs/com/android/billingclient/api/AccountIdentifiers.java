// Stand-in for Play Billing's AccountIdentifiers (the obfuscated ids the app attached to a purchase
// flow). dramabox() is the minified name the app calls for getObfuscatedAccountId().
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String dramabox() {
        return obfuscatedAccountId;
    }
}
