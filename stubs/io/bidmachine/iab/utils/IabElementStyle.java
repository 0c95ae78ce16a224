// Stand-in for the BidMachine SDK's IabElementStyle: only the type is named by the bundled code.
package io.bidmachine.iab.utils;

public class IabElementStyle {
}
