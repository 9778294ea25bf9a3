package lorriren.presentation.widget.mosaic;

import java.util.LinkedHashSet;

/** The section headers of a mosaic list whose sections are chosen as a whole. */
public class SelectionSet extends LinkedHashSet<MosaicSection2> {
}
