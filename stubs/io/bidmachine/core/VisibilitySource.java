// Stand-in for the BidMachine SDK's VisibilitySource: only the type is named by the bundled code.
package io.bidmachine.core;

public interface VisibilitySource {
}
