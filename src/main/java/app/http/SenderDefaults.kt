/*
 * Declares an empty class; it holds no fields or methods.
 */
package app.http

class SenderDefaults {

}
