/*
 * Memberless generic interface with a self type and an AdRequest subtype as parameters.
 */
package app.ads;

import io.bidmachine.AdRequest;

public interface AdRequestBuilderBase<SelfType extends AdRequestBuilderBase, ReturnType extends AdRequest> {

}
