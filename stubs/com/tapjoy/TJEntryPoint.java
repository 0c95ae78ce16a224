// Stand-in for Tapjoy's TJEntryPoint (where in the app a placement is opened from).
package com.tapjoy;

public enum TJEntryPoint {
    ENTRY_POINT_MAIN_MENU
}
