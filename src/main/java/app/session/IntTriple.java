/*
 * Mutable holder for three ints; the constructor overwrites the zero initializers.
 */
package app.session;

public final class IntTriple {
    public int first = 0;
    public int second = 0;
    public int third = 0;

    public IntTriple(int x, int y, int z) {
        this.first = x;
        this.second = y;
        this.third = z;
    }
}
