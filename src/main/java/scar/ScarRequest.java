/*
 * Builds a request identifier by putting a fixed prefix in front of the given suffix, and builds a
 * Bundle that maps the query-info-type key to the requester-type value. The keys and prefix are
 * static fields set once in the static initializer.
 */
package scar;

import android.os.Bundle;

public class ScarRequest {
   public static String requesterTypeKey;
   public static String queryInfoTypeKey;
   public static String scarPrefix;
   public String scar;

   static {
      requesterTypeKey = "requester_type_5";
      queryInfoTypeKey = "query_info_type";
      scarPrefix = "UnityScar";
   }

   public ScarRequest(String suffix) {
      // For example, a suffix of "_1" gives scarPrefix followed by "_1".
      this.scar = scarPrefix + suffix;
   }

   public Bundle createBundle() {
      Bundle bundle = new Bundle();
      // The Bundle holds this one entry only; the scar identifier is not put into it.
      bundle.putString(queryInfoTypeKey, requesterTypeKey);
      return bundle;
   }

   public String getScar() {
      return this.scar;
   }
}
