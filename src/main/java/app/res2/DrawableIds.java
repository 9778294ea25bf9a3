package app.res2;

import tc.lorriren.R;

/**
 * The drawable ids that the newer code names, each the drawable of that name in the one resource table
 * (fields are added as their users come into the build: {@code public static final int x = R.drawable.x;}).
 */
public final class DrawableIds {
}
