/*
 * Carries only a float stay_time, printed by toString as stay_time:<value>.
 */
package lorriren.util.analytics.entity;

public class AlbumStayArg {
    public float stay_time;

    @Override public String toString() {
        return "stay_time:" + stay_time;
    }

    public AlbumStayArg(float stay_time) {
        this.stay_time = stay_time;
    }
}
