package app.movie.repo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import app.cache.DefaultRegistry;
import app.cache.MovieEngineHolder;
import app.cache.Registry;
import app.prefs2.SettingsStore;
import multidex.AppContextKt;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A local effect platform server that the settings' effect host points at: it lists its templates
 * by panel (with their categories) and by effect id, serves each template's package (a zip made
 * here, with a config.json when one is given) and answers an algorithm with the picture sent. While
 * it serves, the program's registry is a new one, as a newly installed app's.
 */
public final class EffectServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, List<JSONObject>> panels = new LinkedHashMap<>();
    private final Map<String, Map<String, List<String>>> categories = new LinkedHashMap<>();
    private String config;
    private Registry previous;

    public static EffectServer start() throws IOException {
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        EffectServer effects = new EffectServer();
        // A registry of this test's own, as a newly installed app has: no template kept yet.
        effects.previous = MovieEngineHolder.INSTANCE.getRegistry();
        Registry.RegistryHolder.INSTANCE.setRegistry(new DefaultRegistry(RuntimeEnvironment.getApplication(), null, null, null));
        effects.server.setDispatcher(effects);
        effects.server.start();
        SettingsStore.getInstance().setEffectHost(effects.server.url("/").toString());
        return effects;
    }

    /** A template of the panel, in the category, with the extra settings (JSON) given. */
    public EffectServer template(String panel, String category, String id, String name, String extra) throws JSONException {
        JSONObject effect = new JSONObject().put("id", id).put("effect_id", "e-" + id).put("name", name)
                .put("panel", panel).put("extra", extra)
                .put("icon_url", new JSONObject().put("url_list", new JSONArray().put(server.url("/icon/" + id + ".png").toString())))
                .put("file_url", new JSONObject().put("url_list", new JSONArray().put(server.url("/package/" + id + ".zip").toString())));
        panels.computeIfAbsent(panel, p -> new ArrayList<>()).add(effect);
        categories.computeIfAbsent(panel, p -> new LinkedHashMap<>()).computeIfAbsent(category, c -> new ArrayList<>()).add(id);
        return this;
    }

    /** The packages served from now on hold this config.json. */
    public EffectServer config(String json) {
        config = json;
        return this;
    }

    /** Stops serving; the program's templates are again those of the registry from before. */
    public void stop() throws IOException {
        server.shutdown();
        SettingsStore.getInstance().setEffectHost("");
        Registry.RegistryHolder.INSTANCE.setRegistry(previous);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        requests.add(url.encodedPath());
        try {
            switch (url.encodedPath()) {
                case "/effect/api/v3/effects":
                    return json(channel(url.queryParameter("panel")));
                case "/effect/api/v3/effect/list":
                    return json(list(new JSONArray(url.queryParameter("effect_ids"))));
                case "/effect/api/v3/algorithm":
                    return new MockResponse().setBody(request.getBody());
                default:
                    if (url.encodedPath().startsWith("/package/")) {
                        return new MockResponse().setBody(new Buffer().write(zip()));
                    }
                    return new MockResponse().setResponseCode(404).setBody("not found");
            }
        } catch (JSONException | IOException e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    private static MockResponse json(JSONObject data) throws JSONException {
        return new MockResponse().setBody(new JSONObject().put("status_code", 0).put("message", "success").put("data", data).toString());
    }

    private JSONObject channel(String panel) throws JSONException {
        JSONArray effects = new JSONArray();
        for (JSONObject effect : panels.getOrDefault(panel, new ArrayList<>())) {
            effects.put(effect);
        }
        JSONArray category = new JSONArray();
        for (Map.Entry<String, List<String>> entry : categories.getOrDefault(panel, new LinkedHashMap<>()).entrySet()) {
            category.put(new JSONObject().put("key", entry.getKey()).put("name", entry.getKey()).put("effects", new JSONArray(entry.getValue())));
        }
        return new JSONObject().put("version", "1").put("panel", panel).put("effects", effects).put("category", category);
    }

    // The list answers with an object whose data is the list, so it is made here in place of json().
    private MockResponse json(JSONArray data) throws JSONException {
        return new MockResponse().setBody(new JSONObject().put("status_code", 0).put("data", data).toString());
    }

    private JSONArray list(JSONArray ids) throws JSONException {
        JSONArray found = new JSONArray();
        for (List<JSONObject> effects : panels.values()) {
            for (JSONObject effect : effects) {
                for (int i = 0; i < ids.length(); i++) {
                    if (ids.getString(i).equals(effect.getString("effect_id"))) {
                        found.put(effect);
                    }
                }
            }
        }
        return found;
    }

    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("template.json"));
            zip.write("{\"mv\":true}".getBytes(StandardCharsets.UTF_8));
            if (config != null) {
                zip.putNextEntry(new ZipEntry("config.json"));
                zip.write(config.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
