package app.pelnelia;

/** The vision work's progress as the people screen shows it: counts, and whether it finished or still runs. */
public class CvProgressInfo {
    public int pendingCount;
    public int totalCount;
    public int doneCount;
    public boolean finished;
    public boolean running;

    @Override
    public String toString() {
        return "CvProgressInfo{pending=" + pendingCount + ", total=" + totalCount + ", done=" + doneCount
                + ", finished=" + finished + ", running=" + running + '}';
    }
}
