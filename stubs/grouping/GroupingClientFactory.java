// Stand-in for the factory of the Play services grouping client (see GroupingClient).
package grouping;

import android.content.Context;

public class GroupingClientFactory {
    public static GroupingClient create(Context context) {
        return new GroupingClient();
    }
}
