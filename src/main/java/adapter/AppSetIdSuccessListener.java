/*
 * Receives the App Set result and stores its ID in the owning fetcher.
 */
package adapter;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

public class AppSetIdSuccessListener implements OnSuccessListener<AppSetIdInfo> {

    public final AppSetIdFetcher fetcher;

    public AppSetIdSuccessListener(AppSetIdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(AppSetIdInfo appSetIdInfo) {
        // A result whose scope is anything other than 2 is dropped, and the fetcher keeps its
        // previous value.
        if (appSetIdInfo.getScope() == 2) {
            AppSetIdFetcher.setAppSetId(fetcher, appSetIdInfo.getId());
        }
    }
}
