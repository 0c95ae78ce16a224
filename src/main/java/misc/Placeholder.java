/*
 * Empty final class with no members, state or behavior.
 */
package misc;

public final class Placeholder {
}
