// Stand-in for the BidMachine SDK's CreativeFormat: only the type is named by the bundled code.
package io.bidmachine;

public enum CreativeFormat {
}
