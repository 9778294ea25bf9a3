/*
 * Pair of two values held in final fields, with value equality that tolerates nulls and a hash
 * that agrees with it.
 */
package app.common;

public final class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another Pair2 can be equal; any other type, and null, return false.
        if (obj == null || Pair2.class != obj.getClass()) {
            return false;
        }
        // The raw cast lets the fields be compared with equals without knowing the other pair's
        // type arguments.
        Pair2 other = (Pair2) obj;
        A a = this.first;
        if (a == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!a.equals(other.first)) {
            return false;
        }
        B b = this.second;
        if (b == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!b.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A a = this.first;
        // A null field hashes as 0; for example, a first value hashing to 1 and a second hashing
        // to 2 give (1+31)*31+2 = 994.
        int hash = ((a == null ? 0 : a.hashCode()) + 31) * 31;
        B b = this.second;
        return hash + (b != null ? b.hashCode() : 0);
    }
}
