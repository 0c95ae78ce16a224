// Stand-in for the BidMachine SDK's AdRequest: only the type is named by the bundled code.
package io.bidmachine;

public abstract class AdRequest {
}
