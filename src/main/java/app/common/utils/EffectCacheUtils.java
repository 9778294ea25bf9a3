package app.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util3.JsonUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * Keeps what the server told of effects: each effect's information as "id.json" in the effect
 * folder, beside the folder its package unzips to.
 */
public final class EffectCacheUtils {
    private EffectCacheUtils() {
    }

    public static void saveEffectList(String effectDir, List<Effect> effects) throws IOException {
        File dir = new File(effectDir);
        dir.mkdirs();
        for (Effect effect : effects) {
            try (OutputStream out = new FileOutputStream(new File(dir, effect.getId() + ".json"))) {
                out.write(JsonUtils.toJson(effect).getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
