/*
 * Carries a single int number, printed by toString as number:<value>.
 */
package lorriren.util.analytics.entity;

public class AlbumListArg {
    public int number;

    @Override public String toString() {
        return "number:" + number;
    }

    public AlbumListArg(int number) {
        this.number = number;
    }
}
