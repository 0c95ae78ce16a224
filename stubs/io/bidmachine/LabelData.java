// Stand-in for the BidMachine SDK's LabelData: only the type is named by the bundled code.
package io.bidmachine;

public class LabelData {
}
