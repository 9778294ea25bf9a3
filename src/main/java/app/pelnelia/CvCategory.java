package app.pelnelia;

/** One label or face category the CV engine reports for an asset, and whether it was detected. */
public class CvCategory {
    public int category;
    public boolean detected;
}
