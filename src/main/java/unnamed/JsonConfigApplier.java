/*
 * Applies a JSON strategy configuration captured at construction. On invoke it runs
 * EnsureRegistry.ensure with InstructionListEnricher on the object, stores it in
 * SettingsStorage.cachedStrategies and persists it through saveSettings. Ids 0 and 1 run the same
 * steps. A null object is skipped and Unit is still returned, and any other id throws
 * NullPointerException.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function0;

import app.core.rules.parser.json.EnsureRegistry;
import app.rules.engine.InstructionListEnricher;
import ruler.strategy.SettingsStorage;
import kotlin.Unit;

public final class JsonConfigApplier extends kotlin.jvm.internal.Lambda implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    public final Object jsonObject;

    public JsonConfigApplier(int classId, Object jsonObject) {
        super(0);
        this.$r8$classId = classId;
        this.jsonObject = jsonObject;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        if (i != 0) {
            if (i == 1) {
                JsonObject jsonObject = (JsonObject) this.jsonObject;
                // Null means nothing to apply, so the cached strategies and the saved settings are
                // left as they were.
                if (jsonObject != null) {
                    kotlin.jvm.internal.Intrinsics.d(jsonObject, "obj");
                    // The same instance is then cached and saved, so anything ensure changes in
                    // place is seen by both.
                    EnsureRegistry.ensure(jsonObject, InstructionListEnricher.INSTANCE);
                    SettingsStorage settingsStorage = SettingsStorage.instance;
                    // The static field is written before saveSettings, so readers see the new
                    // object even if saving throws.
                    SettingsStorage.cachedStrategies = jsonObject;
                    settingsStorage.saveSettings(jsonObject);
                }
                return Unit.a;
            }
            throw null;
        }
        // Same sequence as id 1.
        JsonObject jsonObject2 = (JsonObject) this.jsonObject;
        if (jsonObject2 != null) {
            kotlin.jvm.internal.Intrinsics.d(jsonObject2, "obj");
            EnsureRegistry.ensure(jsonObject2, InstructionListEnricher.INSTANCE);
            SettingsStorage settingsStorage2 = SettingsStorage.instance;
            SettingsStorage.cachedStrategies = jsonObject2;
            settingsStorage2.saveSettings(jsonObject2);
        }
        return Unit.a;
    }
}
