/*
 * Pairs the person to modify with a map from field names to their new values.
 */
package lorriren.ui.data;

import lorriren.model.data.Person;

import java.util.Map;

public final class ModifyPeopleParam
{
    public final Map<String, String> fields;
    public final Person dstPeople;

    public ModifyPeopleParam(Person dstPeople, Map<String, String> fields)
    {
        this.dstPeople = dstPeople;
        // The map is stored by reference, so later changes made by the caller show through here.
        this.fields = fields;
    }
}
