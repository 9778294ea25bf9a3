package lorriren.presentation.widget;

/**
 * What a mosaic list lets the user do: View opens items and may switch to Choice, ViewOnly never
 * chooses, ChoiceOnly always chooses, ViewChoice and PickChoice open and choose.
 */
public enum MosaicMode {
    View,
    Choice,
    ViewOnly,
    ChoiceOnly,
    ViewChoice,
    PickChoice
}
