// Stand-in for Tapjoy's TJActionRequest (a purchase or reward request from content; never made
// here).
package com.tapjoy;

public interface TJActionRequest {
}
