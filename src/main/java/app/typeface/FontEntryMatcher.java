/*
 * Contract for ranking entries: a priority value and a match test.
 */
package app.typeface;

public interface FontEntryMatcher {
    int getPriority(Object obj);

    boolean isMatch(Object obj);
}
