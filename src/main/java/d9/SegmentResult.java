/*
 * Declares an empty final class with no fields or methods.
 */
package d9;

public final class SegmentResult {}
