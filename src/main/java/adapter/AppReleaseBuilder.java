/*
 * Builds the protobuf release record for the app from BuildInfo: the release type plus whichever
 * signing hashes are available. The same record is copied into either the adcom App builder or the
 * SDK App builder.
 */
package adapter;

import android.text.TextUtils;

import com.explorestack.protobuf.adcom.Context;

import io.bidmachine.BuildInfo;
import io.bidmachine.protobuf.sdk.App;

public final class AppReleaseBuilder {

    public final Context.App.Release buildRelease(android.content.Context context) {
        BuildInfo buildInfo = BuildInfo.obtain(context);
        Context.App.Release.Builder release = Context.App.Release.newBuilder();
        release.setType(releaseType(buildInfo));

        String sha1 = buildInfo.getSha1Signature(context);
        // Null or empty hashes are skipped, so the field stays unset instead of holding an empty
        // string.
        if (!TextUtils.isEmpty(sha1)) {
            release.setSignatureSHA1(sha1);
        }
        String sha256 = buildInfo.getSha256Signature(context);
        if (!TextUtils.isEmpty(sha256)) {
            release.setSignatureSHA256(sha256);
        }

        return release.build();
    }

    public void applyRelease(android.content.Context context, Context.App.Builder app) {
        app.setRelease(buildRelease(context));
    }

    public void applySdkRelease(android.content.Context context, App.Builder app) {
        app.setRelease(buildRelease(context));
    }

    public final String releaseType(BuildInfo buildInfo) {
        // A debuggable build reports "debug"; every other build reports "release".
        return buildInfo.isDebuggable() ? "debug" : "release";
    }
}
