package app.pelnelia;

/** How usable a detected face is: its quality score, the chance it is a real face, and how happy it looks. */
public class FaceQuality {
    public float quality;
    public float realFaceProb;
    public float happyScore;

    @Override
    public String toString() {
        return "FaceQuality{quality=" + quality + ", realFaceProb=" + realFaceProb + ", happyScore=" + happyScore + '}';
    }
}
