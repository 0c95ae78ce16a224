/*
 * Converts ad-extension data and loading-method values into the types used by the iab rendering
 * code. toIabStyle copies a control asset's layout, colour and visibility fields into a new
 * IabElementStyle. toEvent maps an IabError's numeric code to an AdError that keeps the raw code
 * and message. toCacheControl normalises several input kinds to a CacheControl and falls back to
 * defaultCacheControl.
 */
package app.util2;

import iab.IabError;
import io.bidmachine.iab.CacheControl;
import io.bidmachine.iab.utils.IabElementStyle;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.CreativeLoadingMethod;
import util.Utils;

public class IabConverter {

    /**
     * Returned by toCacheControl for null, unsupported input types, unmatched strings and any
     * loading method other than Stream or PartialLoad.
     */
    public final static CacheControl defaultCacheControl = CacheControl.FullLoad;

    public static IabElementStyle toIabStyle(AdExtension.ControlAsset controlAsset) {
        if (controlAsset == null) {
            return null;
        }

        // An exception while copying, including one from Utils.parseColor or the position helpers,
        // yields null instead of a partly filled style.
        try {
            IabElementStyle style = new IabElementStyle();
            style.setMargin(controlAsset.getMargin());
            style.setPadding(controlAsset.getPadding());
            style.setContent(controlAsset.getContent());
            style.setFillColor(Utils.parseColor(controlAsset.getFill()));
            style.setFontStyle(controlAsset.getFontStyle());
            style.setWidth(controlAsset.getWidth());
            style.setHeight(controlAsset.getHeight());
            style.setHideAfter((float) controlAsset.getHideafter());
            style.setHorizontalPosition(Utils.toHorizontalPosition(controlAsset.getX()));
            style.setVerticalPosition(Utils.toVerticalPosition(controlAsset.getY()));
            style.setOpacity(controlAsset.getOpacity());
            style.setOutlined(controlAsset.getOutlined());
            style.setStrokeColor(Utils.parseColor(controlAsset.getStroke()));
            style.setStrokeWidth(controlAsset.getStrokeWidth());
            style.setStyle(controlAsset.getStyle());
            style.setVisible(controlAsset.getVisible());
            return style;
        } catch (Exception e) {
            return null;
        }
    }

    public static AdError toEvent(IabError iabErrorInfo) {
        AdError errorType;
        int code = iabErrorInfo.getCode();
        // Codes 3 and 7 share one error type, and every unlisted code gets ERROR_DEFAULT; the raw
        // code is still passed on to the AdError either way.
        switch (code) {
            case 1:
                errorType = AdError.ERROR_CODE_1;
                break;
            case 3:
                errorType = AdError.ERROR_CODE_3_OR_7;
                break;
            case 5:
                errorType = AdError.ERROR_CODE_5;
                break;
            case 6:
                errorType = AdError.ERROR_CODE_6;
                break;
            case 7:
                errorType = AdError.ERROR_CODE_3_OR_7;
                break;
            default:
                errorType = AdError.ERROR_DEFAULT;
                break;
        }
        return new AdError(errorType, code, iabErrorInfo.getMessage());
    }

    public static CacheControl toCacheControl(Object loadingTypeObj) {
        if (loadingTypeObj == null) {
            return defaultCacheControl;
        }

        // An existing CacheControl passes through unchanged.
        if (loadingTypeObj instanceof CacheControl) {
            return (CacheControl) loadingTypeObj;
        }

        CreativeLoadingMethod loadingMethod = null;

        if (loadingTypeObj instanceof CreativeLoadingMethod) {
            loadingMethod = (CreativeLoadingMethod) loadingTypeObj;
        } else if (loadingTypeObj instanceof String) {
            try {
                // valueOf matches the exact constant name, so "Stream" maps to
                // CacheControl.Stream, while "stream" throws, is ignored and ends at the default.
                loadingMethod = CreativeLoadingMethod.valueOf((String) loadingTypeObj);
            } catch (IllegalArgumentException ignore) {
            }
        }

        if (loadingMethod != null) {
            switch (loadingMethod) {
                case Stream:
                    return CacheControl.Stream;
                case PartialLoad:
                    return CacheControl.PartialLoad;
                default:
                    return defaultCacheControl;
            }
        } else {
            return defaultCacheControl;
        }
    }

}
