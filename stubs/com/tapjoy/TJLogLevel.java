// Stand-in for Tapjoy's TJLogLevel.
package com.tapjoy;

public enum TJLogLevel {
    DEBUG
}
