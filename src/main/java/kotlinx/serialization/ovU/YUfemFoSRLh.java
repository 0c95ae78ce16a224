/*
 * Groups string fragments as public static fields that callers read directly by name: message
 * prefixes and suffixes, keys, tags, MIME types and format patterns. There are no methods or
 * instance state. Since none of the fields is final, any assignment changes what every later
 * reader gets.
 */
package kotlinx.serialization.ovU;

public class YUfemFoSRLh {
    /**
     * The leading " , " and trailing "= " let it join a message and an id, e.g. "load" + this +
     * "42" gives "load , requestid = 42".
     */
    public static String AOwTqKWKRXu = " , requestid = ";
    public static String CbonuHLx = "Tried to play another placement ";
    /**
     * Begins with a space so it can follow a count or limit directly in a message.
     */
    public static String GtkJ = " exceeded. Consider increasing the property maxSendCount if more is required.";
    /**
     * Holds one %s placeholder, which String.format fills with the first argument.
     */
    public static String GwNT = "Could not read timeZone information: %s";
    public static String Hzs = "com.google.ads";
    public static String IoTydZGkskgrQp = "chapterNumber";
    public static String PfVuBWDubxSFq = "QualityUtils";
    public static String PuqWFndAKXoR = "";
    public static String SOrz = "KEY_TIME";
    public static String SZuIXMsjJeTSqJ = "audio/mpeg-L1";
    public static String TJUXceSIgbyUf = "_builder.getXcodeVersion()";
    public static String TrBYun = "grey";
    public static String TvAoCgXGw = "<this>";
    public static String TwW = "src";
    public static String WliWPNrSMvtG = "field";
    /**
     * Pads three integers to width 3, e.g. 5, 12, 7 gives "  5:  12|  7", and %n then appends the
     * platform line separator.
     */
    public static String YFCEzsDkvw = "%3d: %3d|%3d%n";
    public static String aqYR = "result";
    public static String ascf = "cbWebViewFactory";
    public static String bEqfLeQfxCEw = "Tracking visibility for ";
    public static String byTAmRE = "Recharge";
    public static String cAntneovyOJl = "(3103)";
    public static String gINorKOZ = "com.google.android.gms.auth.account.IWorkAccountService";
    public static String gYEp = ",";
    public static String hTmrCLESekre = "StrokeContent#drawPath";
    public static String hfXJXnZzHIrI = "redirectActivityName=";
    public static String ilZNtbOYc = "agency";
    /**
     * As a Java literal this is two characters: a backslash followed by a double quote.
     */
    public static String imJRfHvmcYkmNB = "\\\"";
    public static String lMIGxrRGBUiebp = "native_video_width";
    public static String lTA = "PhenotypeFlag";
    public static String liHbzshpehmNkVO = "sobot_chat_msg_item_tip";
    public static String njoEw = ", ";
    public static String nwT = "string";
    public static String pcqwjrbCoPsEFR = "gads:h5ads:enabled";
    public static String psGQsHvQoEZ = "omid_custom_ref_data";
    public static String qNKMAFgLsHuJrXV = "extAuctioneerURL";
    public static String sdQXjYLdlxBWcUU = "flattenerRulesUseCase";
    public static String uMEAbXMgxwbQU = "ToolbarWidgetWrapper";
    public static String uRjKQn = "WavExtractor";
    /**
     * Ends with a space so the expected value can be appended directly.
     */
    public static String ujxWqizaVC = "bad zip: expected ";
    public static String vJYsVrxYI = "FTS3";
    public static String vgFMsulw = "parseFrom(input)";
    public static String vzPVHfVKcitsRyX = "p0";
    public static String xGFhkdaqGoBl = "?)(";
    /**
     * Same text as TvAoCgXGw but a separate field, so changing one leaves the other unchanged.
     */
    public static String zFcGfns = "<this>";
    /**
     * Begins with a closing single quote, so it follows a quoted name whose opening quote the
     * caller supplies.
     */
    public static String zyr = "' file: ";
}
