/*
 * Open, body-less marker type whose type parameter fixes the value type for its key.
 */
package app.client.events

open class AttributeKey<T>
