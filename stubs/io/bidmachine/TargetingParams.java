// Stand-in for the BidMachine SDK's TargetingParams: only the type is named by the bundled code.
package io.bidmachine;

public class TargetingParams {
}
