/*
 * Final class with no members in the storage package.
 */
package storage;

public final class SessionManager {
}
