package lorriren.xeditor.online;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The online filter's server on this machine: uploads get the reference "u1" (or the code given to
 * refuse them), filter "Sky" answers a 30 px wide picture and "Sea" a 40 px one, and each sample
 * picture is 8 px wide. The program's API and the filter config point at it.
 */
public final class FilterServer {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private int refusal;

    public FilterServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getMethod() + " " + request.getPath());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/v1/filter/upload")) {
                    return new MockResponse().setBody(refusal != 0 ? "{\"code\":" + refusal + "}" : "{\"code\":0,\"url\":\"u1\"}");
                } else if (path.equals("/v1/filter/apply")) {
                    return png("Sky".equals(request.getRequestUrl().queryParameter("filter")) ? 30 : 40);
                } else if (path.startsWith("/icon/")) {
                    return png(8);
                }
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        server.start();
        String host = server.url("").toString().replaceAll("/$", "");
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).putString(AppModel.ConfigKeys.OnlineFilterConfig,
            "{\"filters\":[{\"name\":\"Sky\",\"redo\":1,\"guide\":\"Sky takes a while\",\"cover\":\"" + host + "/icon/sky.png\"},"
                + "{\"name\":\"Sea\",\"redo\":0,\"cover\":\"" + host + "/icon/sea.png\"}]}");
    }

    /** Uploads are answered with this error code from now on. */
    public void refuseUploads(int code) {
        refusal = code;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private static MockResponse png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
    }
}
