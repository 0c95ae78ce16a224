// Stand-in for the Play services grouping client the app asks for a persona token. There are no
// Play services here: every request fails with GroupingApiException (API not connected).
package grouping;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.grouping.service.GroupingApiException;

public class GroupingClient {
    /** CommonStatusCodes.API_NOT_CONNECTED in Play services. */
    private static final int API_NOT_CONNECTED = 17;

    GroupingClient() {
    }

    public Task<Bundle> requestToken(String persona, IBinder windowToken) {
        return Task.forException(new GroupingApiException(API_NOT_CONNECTED));
    }
}
