package lorriren.model.data;

/**
 * The beautify part of an edit pipeline; its presence marks that the edit has one.
 */
public class Beautify {
    /** How strongly the beautify applies. */
    public float intensity;
}
