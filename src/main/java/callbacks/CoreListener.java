/*
 * Marker type for callbacks that core controllers collect, either for one instance or shared
 * across instances.
 */
package callbacks;

public interface CoreListener {
}
