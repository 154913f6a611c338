/*
 * Declares an empty class with no members and no behavior.
 */
package session

class SessionProvider
