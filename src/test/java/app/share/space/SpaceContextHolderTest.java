/*
 * Checks that SpaceContextHolder keeps a cloud space taken from its wrapper and throws
 * IllegalStateException when the wrapper names mySpace.
 */
package app.share.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;

import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;

public class SpaceContextHolderTest {

    /**
     * The wrapper returns a null context, so the holder can only use the space.
     */
    private static SpaceContextWrapperApi wrap(SpaceContext spaceContext) {
        return new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return spaceContext;
            }
        };
    }

    @Test
    public void holdsASharedSpaceAndRefusesAnyOther() {
        SpaceContext shared = SpaceContext.cloudSpace(7L);
        assertEquals(shared, new SpaceContextHolder(wrap(shared)).getSpaceContext());
        assertThrows(IllegalStateException.class,
                () -> new SpaceContextHolder(wrap(SpaceContext.mySpace())));
    }
}
