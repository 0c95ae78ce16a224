/*
 * Timer manager tied to one normalized source, whose value serves as the manager's key.
 */
package ad.overlay;

import ads.rendering.params.NormalizedName;
import host.TaskHost;

public class RenderSession extends DelayedTaskManager {
    public final NormalizedName source;

    public RenderSession(NormalizedName normalizedName, TaskHost owner) {
        super(owner);
        this.source = normalizedName;
    }

    public NormalizedName getSource() {
        return this.source;
    }

    @Override
    public String getKey() {
        // The key comes from the source, not from the owner.
        return this.source.getValue();
    }
}
