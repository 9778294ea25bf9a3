/*
 * Tests MovieTemplateRepoImpl against a local EffectServer. `serve` starts the server, which
 * installs a fresh registry and points the effect host at itself, and builds a repository whose
 * package and transformed folders sit in a per-test temporary folder. `stop` restores the host and
 * the previous registry. `call` turns Kotlin suspend functions into blocking calls, so each
 * repository method is invoked through a lambda that passes the continuation on.
 */
package app.movie.repo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.NetworkErrorException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.effect.MvEffectPackage;
import app.error.EpException;
import cn.lorriren.synorio.domain.MvAlgorithmConfig;
import cn.lorriren.synorio.domain.MvAlgorithmItem;
import cn.lorriren.synorio.domain.MvAlgorithmResult;
import com.ss.android.vesdk.VEMVAlgorithmConfig;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/** The templates from the effect server: packages kept once downloaded, the image tools kept for when the server is gone, the server's algorithms. */
@RunWith(RobolectricTestRunner.class)
public class MovieTemplateRepoImplTest {
    /**
     * A new folder per test keeps one test's unzipped and transformed files out of the next test's
     * reach.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private EffectServer effects;
    private MovieTemplateRepoImpl repository;

    @Before
    public void serve() throws Exception {
        effects = EffectServer.start();
        repository = new MovieTemplateRepoImpl(RuntimeEnvironment.getApplication(),
                temp.getRoot() + "/package", temp.getRoot() + "/transformed");
    }

    @After
    public void stop() throws Exception {
        effects.stop();
    }

    /**
     * `runBlocking` runs the suspend lambda to completion on the calling thread; the lambda hands
     * its continuation to the repository call. The result, or the thrown exception, comes back to
     * the test.
     */
    private static <T> T call(Function1<Continuation<? super T>, Object> suspending) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> suspending.invoke(continuation));
    }

    @Test
    public void aPackageIsDownloadedUnzippedAndKept() throws Exception {
        effects.template("mv", "Travel", "t1", "Spring", "{}");

        MvEffectPackage first = call(c -> repository.loadEffectPackage("e-t1", c));
        MvEffectPackage again = call(c -> repository.loadEffectPackage("e-t1", c));

        // template.json is the entry every served zip holds, so finding it shows the package was
        // unzipped.
        assertTrue(new File(first.getEffect().getUnzipPath(), "template.json").isFile());
        assertEquals(first.getEffect().getUnzipPath(), again.getEffect().getUnzipPath());
        // `requests` records every path the server saw, so a count of one shows the second load
        // was served from disk.
        assertEquals(1, Collections.frequency(effects.requests, "/package/t1.zip"));
    }

    @Test
    public void aTemplateThatNeedsTheServersAlgorithmHasItRunByTheServerForEachPhoto() throws Exception {
        // `config` only affects packages served after it is called, so it must come before the
        // package is fetched.
        effects.config("{\"algorithm\":\"cartoon\",\"algorithm_conf\":\"{}\"}")
                .template("mv", "Travel", "t1", "Spring", "{\"need_server_algorithm\":\"true\"}");
        MvEffectPackage template = call(c -> repository.loadEffectPackage("e-t1", c));

        // Two photo paths give two algorithm infos, one per photo. Index 1 is the second photo,
        // whose first item names the server's algorithm.
        MvAlgorithmConfig config = repository.createAlgorithmConfig(template.getEffect().getId(), Arrays.asList("a.jpg", "b.jpg"));

        assertEquals(2, config.getAlgorithmInfos().size());
        MvAlgorithmItem item = config.getAlgorithmInfos().get(1).getAlgorithmItems()[0];
        assertEquals("cartoon", item.getAlgorithmName());
        assertTrue(item.isNeedServerExecute());
    }

    @Test
    public void theImageToolsKeptServeWithoutTheServer() throws Exception {
        effects.template("imagetools", "tools", "s1", "Sketch", "{}");
        List<MvEffectPackage> fetched = call(c -> repository.loadCachedEffectPackages(c));
        assertEquals("Sketch", fetched.get(0).getEffect().getName());

        // The kept list is still served once the server is down, whereas `loadAllEffectPackages`
        // needs the server and fails with EpException.
        effects.stop();

        List<MvEffectPackage> kept = call(c -> repository.loadCachedEffectPackages(c));
        assertEquals("Sketch", kept.get(0).getEffect().getName());
        assertThrows(EpException.class, () -> call(c -> repository.loadAllEffectPackages(c)));
    }

    @Test
    public void anUnknownTemplateIsAnError() {
        // No template is registered here, so the server's list answer for e-none is an empty
        // array.
        assertThrows(EpException.class, () -> call(c -> repository.loadTemplate("e-none", c)));
    }

    @Test
    public void aRefusedRequestLeavesItsConnectionForTheNext() throws Exception {
        EffectHttpFetcher fetcher = new EffectHttpFetcher();
        // A GET to /none gets the server's 404, which `a` turns into a NetworkErrorException.
        assertThrows(NetworkErrorException.class, () -> fetcher.a(new EffectHttpFetcher.EffectPostRequest("GET", effects.server.url("/none").toString())));
        // Any /package/ path gets a zip even though t1 is not registered, so this request
        // succeeds. Its response is closed.
        fetcher.a(new EffectHttpFetcher.EffectPostRequest("GET", effects.server.url("/package/t1.zip").toString())).close();

        // The first `takeRequest` consumes the /none request. The sequence number counts requests
        // on one connection from 0, so 1 means reuse.
        effects.server.takeRequest();
        assertEquals(1, effects.server.takeRequest().getSequenceNumber()); // the second request went over the first one's connection
    }

    @Test
    public void anImageAlgorithmKeepsThePictureTheServerMade() throws Exception {
        File photo = temp.newFile("photo.jpg");
        // Three bytes are enough, because the server's algorithm endpoint sends the request body
        // back as its answer.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        List<MvAlgorithmResult> results = repository.runImageAlgorithm(photo.getPath(), new MvAlgorithmItem("cartoon", true, "{}",
                VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE));

        assertEquals("cartoon", results.get(0).getAlgorithmName());
        // The file at the result path holds exactly the bytes sent, so the server's answer was
        // written to disk. The query must carry the algorithm name.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(results.get(0).getResult()).toPath()));
        assertTrue(effects.server.takeRequest().getPath().contains("algorithm=cartoon"));
    }
}
