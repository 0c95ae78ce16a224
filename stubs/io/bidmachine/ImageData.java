// Stand-in for the BidMachine SDK's ImageData: only the type is named by the bundled code.
package io.bidmachine;

public class ImageData {
}
