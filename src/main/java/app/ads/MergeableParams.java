/*
 * Self-typed base for parameter objects that can be merged into one another through resolveParams.
 */
package app.ads;

public abstract class MergeableParams<SelfType extends MergeableParams<SelfType>> {

    public abstract void merge(SelfType example);


    /**
     * A null params returns example unchanged; otherwise params absorbs example in place and is
     * returned.
     */
    public static <T extends MergeableParams<T>> T resolveParams(T params, T example) {
        if (params == null) {
            return example;
        }
        if (example != null) {
            params.merge(example);
        }
        return params;
    }

}
