/*
 * Keeps six immutable camera values, set once by the constructor and returned unchanged by the
 * getters. isEmpty counts null or empty strings and non-positive numbers as absent, and toString
 * joins all six values into one line.
 */
package cn.lorriren.domain.core.entity;

/** The camera's record of how a photo was taken. */
public class Exif {
    private final String manufacturer;
    private final String model;
    private final double fNumber;
    private final String exposureTime;
    private final long iso;
    private final double focalLength;

    public Exif(String manufacturer, String model, double fNumber, String exposureTime, long iso, double focalLength) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.fNumber = fNumber;
        this.exposureTime = exposureTime;
        this.iso = iso;
        this.focalLength = focalLength;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public double getFNumber() {
        return fNumber;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public long getIso() {
        return iso;
    }

    public double getFocalLength() {
        return focalLength;
    }

    /** True when the camera recorded nothing: no maker, model or exposure. */
    public boolean isEmpty() {
        // Every field must be absent for this to be true: a record holding only ISO 100 is not
        // empty. A negative fNumber counts as absent, just like 0.
        return (manufacturer == null || manufacturer.isEmpty()) && (model == null || model.isEmpty())
                && fNumber <= 0 && (exposureTime == null || exposureTime.isEmpty()) && iso <= 0 && focalLength <= 0;
    }

    @Override
    public String toString() {
        // Null strings print as "null", so an empty record prints as Exif{null null, f/0.0, null,
        // ISO 0, 0.0mm}.
        return "Exif{" + manufacturer + " " + model + ", f/" + fNumber + ", " + exposureTime + ", ISO " + iso
                + ", " + focalLength + "mm}";
    }
}
