/*
 * Declares an empty marker interface with no members, used only to tag implementing types.
 */
package app.route

interface RouteMarker
