/*
 * Writes a CategoryTemplate holding one SynoRioTemplate to a Parcel, reads it back through
 * CREATOR, and checks the name, template id, effect id and the nested Effect's id.
 */
package app.effect;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ss.ugc.effectplatform.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CategoryTemplateTest {

    /**
     * Effect.CREATOR reads the three strings in the order they were written; the asserts below
     * show the first as the effect's id and the third as the package id that SynoRioTemplate
     * reports.
     */
    private static Effect effect(String id, String packageId) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString("{}");
        parcel.writeString(packageId);
        // Rewinding to 0 is needed before reading, or the creator would start after the written
        // data.
        parcel.setDataPosition(0);
        Effect effect = Effect.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return effect;
    }

    @Test
    public void aCategoryComesBackWholeFromAParcel() {
        CategoryTemplate category = new CategoryTemplate("Travel",
                Collections.singletonList(new SynoRioTemplate("t1", effect("e1", "pkg1"))));
        Parcel parcel = Parcel.obtain();
        category.writeToParcel(parcel, 0);
        // Rewinds again so CREATOR reads the category from its first byte.
        parcel.setDataPosition(0);

        CategoryTemplate read = CategoryTemplate.CREATOR.createFromParcel(parcel);
        assertEquals("Travel", read.getName());
        SynoRioTemplate template = read.getTemplates().get(0);
        assertEquals("t1", template.getTemplateId());
        // The template's effect id is the package id "pkg1", not the Effect's own id "e1".
        assertEquals("pkg1", template.getEffectId());
        assertEquals("e1", template.getEffect().getId());
        parcel.recycle();
    }
}
