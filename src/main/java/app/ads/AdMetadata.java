/*
 * Read-only accessors for an ad's id, price, domain, creative id and format, plus two string maps.
 */
package app.ads;

import io.bidmachine.CreativeFormat;

import java.util.Map;

public interface AdMetadata {

    Map<String, String> getExtras();

    Map<String, String> getCustomParams();

    String getId();

    double getPrice();

    String getDomain();

    String getCreativeId();

    CreativeFormat getCreativeFormat();

}
