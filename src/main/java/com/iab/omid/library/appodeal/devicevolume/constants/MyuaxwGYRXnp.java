package com.iab.omid.library.appodeal.devicevolume.constants;

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are not
 * decoded. download_going_manage_view's root tag carries CiAJALZpJVjkDlf.
 */
public class MyuaxwGYRXnp {
  public static String rKX = "rKX";
  public static String CiAJALZpJVjkDlf = "CiAJALZpJVjkDlf";
}
