/*
 * Converts between plain Java values and the protobuf messages used in ad requests and responses.
 * toValueBuilder, listToValueBuilder and mapToStructBuilder call one another recursively to turn
 * strings, numbers, booleans, lists and maps into Value, ListValue and Struct. valueToObject,
 * listFromValue and structToMap recurse the other way. Both directions drop nulls and empty
 * containers. Other helpers inspect Placement flags, gather tracking URLs per event type, fill geo
 * fields from a Location and unpack the AdExtension attached to an ad.
 */
package app.util2;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.ListValue;
import com.explorestack.protobuf.MessageLite;
import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.Timestamp;
import com.explorestack.protobuf.Value;
import com.explorestack.protobuf.adcom.Ad_2;
import com.explorestack.protobuf.adcom.Context;
import com.explorestack.protobuf.adcom.EventType;
import com.explorestack.protobuf.adcom.LocationType;
import com.explorestack.protobuf.adcom.Placement;

import io.bidmachine.TrackEventType;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.protobuf.AdExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Logger;
import util.Utils;

public class ProtoConverter {

    public static String encodeBase64(MessageLite messageLite) {
        if (messageLite == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the encoded text on a single line; any serialization error returns
            // null.
            return Base64.encodeToString(messageLite.toByteArray(), Base64.NO_WRAP);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static ListValue.Builder listToValueBuilder(List<?> list) {
        // A list whose items are all unconvertible still returns an empty builder, not null.
        if (list == null || list.isEmpty()) {
            return null;
        }

        ListValue.Builder builder = ListValue.newBuilder();
        for (Object jsonItem : list) {
            Value.Builder jsonValue = toValueBuilder(jsonItem);
            if (jsonValue == null) continue;
            builder.addValues(jsonValue);
        }

        return builder;
    }

    public static Value.Builder toValueBuilder(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Value) {
            return ((Value) object).toBuilder();
        }
        if (object instanceof Value.Builder) {
            // The caller's own builder is returned, so later changes made through it affect this
            // result.
            return (Value.Builder) object;
        }
        if (object instanceof String) {
            return Value.newBuilder().setStringValue((String) object);
        }
        if (object instanceof Number) {
            // Every Number becomes a double, so an Integer 5 reads back from valueToObject as 5.0.
            return Value.newBuilder().setNumberValue(((Number) object).doubleValue());
        }
        if (object instanceof Boolean) {
            return Value.newBuilder().setBoolValue((Boolean) object);
        }
        // An empty list or map makes the recursive call return null, so the whole value is
        // dropped; types not tested above, such as a Date, also end in null.
        if (object instanceof List) {
            ListValue.Builder listValue = listToValueBuilder((List<?>) object);
            if (listValue != null) {
                return Value.newBuilder().setListValue(listValue);
            }
        } else if (object instanceof Map) {
            Struct.Builder struct = mapToStructBuilder((Map<?, ?>) object);
            if (struct != null) {
                return Value.newBuilder().setStructValue(struct);
            }
        }
        return null;
    }

    public static boolean isInterstitial(Placement placement) {
        // Rewarded placements are never treated as interstitial, even with instl set or video
        // present.
        if (isReward(placement)) {
            return false;
        }
        Placement.DisplayPlacement display = placement.getDisplay();
        // The getter returns the default instance when display is unset, so the reference check
        // tells an unset display apart before instl is read.
        if (display != Placement.DisplayPlacement.getDefaultInstance() && display.getInstl()) {
            return true;
        }
        // A non-rewarded placement with a video section counts as interstitial even without an
        // interstitial display.
        return hasVideo(placement);
    }

    public static boolean isReward(Placement placement) {
        return placement.getReward();
    }

    public static boolean hasVideo(Placement placement) {
        return placement.getVideo() != Placement.VideoPlacement.getDefaultInstance();
    }

    public static boolean hasNativeAssets(Placement placement) {
        // An unset display or native format yields default instances with zero assets, so this
        // returns false rather than throwing.
        return placement.getDisplay().getNativefmt().getAssetCount() > 0;
    }

    public static void populateStruct(Struct.Builder builder, Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            String key = entry.getKey();
            Class<?> valueClass = value.getClass();
            // Exact class checks accept only String and Boolean, plus any Number subclass; lists,
            // maps and other types are skipped, unlike in toValueBuilder, and an existing field
            // with the same key is replaced.
            if (valueClass == String.class) {
                builder.putFields(key, Value.newBuilder().setStringValue(((String) value)).build());
            } else if (valueClass == Boolean.class) {
                builder.putFields(key, Value.newBuilder().setBoolValue(((Boolean) value)).build());
            } else if (value instanceof Number) {
                builder.putFields(key, Value.newBuilder().setNumberValue(((Number) value).doubleValue()).build());
            }
        }
    }

    public static void collectTrackingUrls(Map<TrackEventType, List<String>> trackLinks,
                                           List<Ad_2.Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        for (Ad_2.Event event : events) {
            // Impressions are mapped to Show explicitly; other event types go through fromNumber
            // on their raw enum number, and a null result skips the event.
            TrackEventType eventType = event.getType() == EventType.EVENT_TYPE_IMPRESSION ?
                    TrackEventType.Show :
                    TrackEventType.fromNumber(event.getTypeValue());
            if (eventType == null) continue;
            addTrackingUrl(trackLinks, eventType, event.getUrl());
        }
    }

    public static void addTrackingUrl(Map<TrackEventType, List<String>> trackLinks,
                                      TrackEventType eventType,
                                      String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A list is created on first use for each event type; a repeated URL is appended again,
        // not deduplicated.
        List<String> urls = trackLinks.get(eventType);
        if (urls == null) {
            urls = new ArrayList<>(1);
            trackLinks.put(eventType, urls);
        }
        urls.add(url);
    }

    public static Context.Geo.Builder buildGeo(android.content.Context context,
                                               Location deviceLocation,
                                               Location ipLocation, boolean json) {
        Context.Geo.Builder geoBuilder = Context.Geo.newBuilder();
        // The location picked by Utils.chooseLocation may be null, in which case fillGeo sets at
        // most the UTC offset.
        fillGeo(geoBuilder, Utils.chooseLocation(context, deviceLocation, ipLocation), json);
        return geoBuilder;
    }

    public static Map<String, Object> structToMap(Struct struct) {
        // A null or empty struct gives null, not an empty map.
        if (isEmptyStruct(struct)) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        Map<String, Value> structMap = struct.getFieldsMap();
        for (Map.Entry<String, Value> entry : structMap.entrySet()) {
            String key = entry.getKey();
            Value jsonValue = entry.getValue();
            if (!TextUtils.isEmpty(key) && jsonValue != null) {
                Object item = valueToObject(jsonValue);
                // valueToObject returns null for null values and empty nested structs or lists, so
                // those keys vanish: {"a": 1, "b": {}} becomes {"a": 1.0}.
                if (item == null) continue;
                map.put(key, item);
            }
        }
        return map;
    }

    public static List<Object> listFromValue(ListValue listValue) {
        if (isEmptyList(listValue)) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (Value jsonItem : listValue.getValuesList()) {
            Object object = valueToObject(jsonItem);
            if (object == null) continue;
            result.add(object);
        }
        return result;
    }

    public static boolean isEmptyList(ListValue listValue) {
        return listValue == null || listValue.getValuesCount() <= 0;
    }

    public static boolean isEmptyStruct(Struct struct) {
        return struct == null || struct.getFieldsCount() <= 0;
    }

    public static AdExtension findAdExtension(Ad_2 ad) {
        // Returns the first entry that packs an AdExtension; an unpack failure is logged and the
        // scan moves on to the next entry, and null means none matched.
        int protoCount = ad.getExtProtoCount();
        if (protoCount > 0) {
            for (int i = 0; i < protoCount; i++) {
                try {
                    Any proto = ad.getExtProto(i);
                    if (proto.is(AdExtension.class)) {
                        return proto.unpack(AdExtension.class);
                    }
                } catch (Throwable throwable) {
                    Logger.log(throwable);
                }
            }
        }
        return null;
    }

    public static Object valueToObject(Value value) {
        if (value == null) return null;
        // Null values and an unset kind fall through to the final null.
        switch (value.getKindCase()) {
            case NUMBER_VALUE:
                return value.getNumberValue();
            case STRING_VALUE:
                return value.getStringValue();
            case BOOL_VALUE:
                return value.getBoolValue();
            case STRUCT_VALUE:
                return structToMap(value.getStructValue());
            case LIST_VALUE:
                return listFromValue(value.getListValue());
        }
        return null;
    }

    /**
     * Treats the argument as milliseconds: 1500 gives 1 second and (1500 % 1000) * 1_000_000 =
     * 500_000_000 nanos; the remainder stays below 1000, so the product fits in an int.
     */
    public static Timestamp toTimestamp(long timestamp) {
        return Timestamp.newBuilder()
                .setSeconds(timestamp / 1000)
                .setNanos((int) (timestamp % 1000) * 1_000_000)
                .build();
    }

    public static void fillGeo(Context.Geo.Builder builder, Location location, boolean json) {
        if (json) {
            builder.setUtcoffset(Utils.getUtcOffset());
        }
        if (location != null) {
            // Latitude and longitude are narrowed to float and accuracy in metres is truncated to
            // an int, so 12.9 becomes 12; lastfix takes the fix time in milliseconds.
            builder.setType(ProtoConverter.locationType(location))
                    .setLat((float) location.getLatitude())
                    .setLon((float) location.getLongitude())
                    .setAccur((int) location.getAccuracy())
                    .setLastfix(location.getTime());
        }
    }

    public static boolean matchesBannerSize(Placement placement, BannerSize size) {
        Placement.DisplayPlacement display = placement.getDisplay();
        // Only non-interstitial displays match, and width and height must both be equal, so a
        // 320x50 size matches w=320, h=50 but not w=320, h=100.
        return !display.getInstl() && size.width == display.getW() && size.height == display.getH();
    }

    public static LocationType locationType(Location location) {
        if (location != null) {
            // "gps" maps to GPS, "network" and "passive" map to IP; any other provider name such
            // as "fused", or a null location, gives INVALID.
            if ("gps".equals(location.getProvider())) {
                return LocationType.LOCATION_TYPE_GPS;
            } else if ("network".equals(location.getProvider()) || "passive".equals(location.getProvider())) {
                return LocationType.LOCATION_TYPE_IP;
            }
        }
        return LocationType.LOCATION_TYPE_INVALID;
    }

    public static Struct.Builder mapToStructBuilder(Map<?, ?> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Struct.Builder structBuilder = Struct.newBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            if (key == null) continue;
            // Keys are stringified, so Integer 1 becomes "1", and if another key also stringifies
            // to "1" the one iterated later overwrites it; null keys, empty strings and
            // unconvertible values are skipped.
            String stringKey = String.valueOf(key);
            if (TextUtils.isEmpty(stringKey)) continue;
            Value.Builder valueBuilder = toValueBuilder(entry.getValue());
            if (valueBuilder == null) continue;
            structBuilder.putFields(stringKey, valueBuilder.build());
        }
        return structBuilder;
    }

    public static Value toValue(Object item) {
        if (item == null) {
            return null;
        }
        // Unlike toValueBuilder, this always yields a built Value or null.
        if (item instanceof Value) {
            return (Value) item;
        }
        if (item instanceof Value.Builder) {
            return ((Value.Builder) item).build();
        }
        Value.Builder builder = toValueBuilder(item);
        return builder != null ? builder.build() : null;
    }
}
