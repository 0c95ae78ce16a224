// Stand-in for the BidMachine SDK's PrivacySheetData: only the type is named by the bundled code.
package io.bidmachine;

public class PrivacySheetData {
}
