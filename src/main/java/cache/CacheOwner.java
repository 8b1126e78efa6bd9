package cache;

/**
 * The owner a kind-0 StampHelper (a synchronized cache map) is created for.
 */
public interface CacheOwner {
}
