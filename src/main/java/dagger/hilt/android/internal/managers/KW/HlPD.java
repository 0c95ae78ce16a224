/*
 * Holds a flat table of public static String constants that other code reads by name; there is no
 * logic, only assignments in a single declaration. The values mix log and error message fragments,
 * key names, a SQL query, a format string and a long regular expression. Some values repeat under
 * different names, for example HbD and SQb both hold source.
 */
package dagger.hilt.android.internal.managers.KW;

public class HlPD {
    /**
     * The fields are declared together with commas, so all share the public static String
     * modifiers; qMofnSFLsYxJtB has three %s slots that String.format fills in order.
     */
    public static String ArYQRsHhuphPQx = "descriptor",
            CGIjsgMpIzZVf = "17",
            Dnaf = "Handling bid token request",
            EaZBxgYrcprs = "current request is loading",
            FFN = ")",
            GLo = "activityFragmentName",
            HbD = "source",
            IOtaWlsnp = "data_extra",
            IuUcptpklxuz = "User Entered Invalid Input",
            JHRZQdLcAhxUlsy = "1",
            JPSiIBLqgufIwo = "0",
            Joi = "io.bidmachine",
            KNBVxfM = "application_build",
            KYWf = ", orientation=",
            KdcMBK = " and crid is: ",
            LEljEVNquCS = "TLS_ECDH_anon_WITH_AES_256_CBC_SHA",
            NgydFYlSe = "it",
            OUNgF = "revision",
            PwhPo = "string",
            RnVQGrkacpBoPE = "t",
            SQb = "source",
            SWExFfOsPpvhmL = "Settings file does not exist.",
            UJEw = "name",
            VNIDlZ = "tapjoyTestId",
            WsU = "handle media player set data source call, media player: ",
            WuE = "Fire url: %s",
            XSjBgyZ = "app_package",
            XzR = "TradPlus",
            YGrrlWJWq = "newBuilder()",
            ZPvx = ", tpActionHitResult=",
            ZZDbXI = ", isChecked=",
            aXjgYRDNLD = "fb_content_id",
            bAdWk = "SELECT * FROM downloads WHERE bookId = ? ORDER BY timeQueued ASC",
            cQYxPRA = "The combiner returned a null value",
            clPelhJpHpKfypk = "sd",
            dNaWzqwLiZJa = "com.google.ads",
            gWhadNesPJn = "<this>",
            iHzhgINjIiN = "",
            iOqRUxCq = "appQualitySessionId: ",
            lkJDAsT = "action",
            nZRWIfPjHG = "(https?:\\\\*\\/\\\\*\\/.*?)(?:;frame-src|(?:\\\\+x22|%22|\\\\*\"|&amp;quot;|\\\\*&quot;|\\\\*u0026|quot;|\\\\+x27|%27|\\\\*'|'|&amp;#39;|\\\\*&#39;)|(?:%3C|\\\\+x3c|<|&lt;|&amp;lt;)|(?:%3E|\\\\+x3e|>|&gt;|&amp;gt;|\\*&quot;|&apos)|\\s?(?:%5D|\\\\+x5D|\\]){2})",
            oixBwvcsFFW = "privacy_fsm.pb",
            qMofnSFLsYxJtB = "%s (%s) must not be greater than size (%s)",
            rtKwRz = "authorization";
}
