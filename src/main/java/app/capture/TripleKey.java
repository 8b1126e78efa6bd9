/*
 * Key made of three ints that works in hash-based maps and sets, because equals and hashCode both
 * use the same three fields.
 */
package app.capture;

public final class TripleKey {
    public final int font;
    public final int size;
    public final int length;

    public TripleKey(int font, int size, int len) {
        this.font = font;
        this.size = size;
        this.length = len;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because of the exact class check, only another TripleKey can match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TripleKey key = (TripleKey) obj;
        if (this.font != key.font) {
            return false;
        }
        if (this.size != key.size) {
            return false;
        }
        return this.length == key.length;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields with 31 as multiplier: font 1, size 2 and length 3 give (1*31+2)*31+3 =
        // 1026.
        return (((this.font * 31) + this.size) * 31) + this.length;
    }
}
