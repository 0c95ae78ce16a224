/*
 * Holds one AdFlags instance under the ToastUtil type and adds no behavior.
 */
package adapter;

import app.ads.AdFlags;
import ads.ToastUtil;

public class ProviderHolder implements ToastUtil {

    public final AdFlags flags;

    public ProviderHolder(AdFlags flags) {
        this.flags = flags;
    }
}
