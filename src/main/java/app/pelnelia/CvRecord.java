package app.pelnelia;

/** The CV processing state of one asset, as CvRecordRepository stores it in DbCvRecord. */
public class CvRecord {
    public String assetId;
    public boolean bitmapDecodeNull;
    public boolean porn;
    public boolean similarity;
    public Boolean similarityRecognized;
    public int cloudFaceVersion;
    public int cloudOcrVersion;
    public int localFaceVersion;
    public int localC1Version;
    public boolean clustered;
}
