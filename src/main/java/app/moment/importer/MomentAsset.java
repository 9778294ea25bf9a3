package app.moment.importer;

import org.threeten.bp.LocalDateTime;

/**
 * One local asset as the moment templates query it (a row of the MomentAsset table): when and where
 * it was taken, its size and score, and a flag for each tag the templates ask about.
 */
public class MomentAsset {
    public String localId;
    public String mime;
    public LocalDateTime dateTime;
    public int width;
    public int height;
    public String country;
    public String province;
    public String city;
    public float totalScore;
    public boolean isMySelf;
    public boolean isTag2;
    public boolean isTag5;
    public boolean isTag6;
    public boolean isTag7;
    public boolean isTag9;
    public boolean isTag11;
    public boolean isTag12;
    public boolean isTag13;
    public boolean isTag19;
    public boolean isTag20;
    public boolean isTag21;
    public boolean isTag22;
    public boolean isTag23;
    public boolean isTag24;
    public boolean isTag25;
    public boolean isTag26;
    public boolean isTag27;
    public boolean isTag28;
    public boolean isTag29;
    public boolean isTag30;
    public boolean isTag31;
    public boolean isTag33;
    public boolean isTag71;
    public boolean isTag76;
    public boolean isTag77;
    public boolean isTag99;
}
