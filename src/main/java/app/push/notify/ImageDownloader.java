/*
 * Performs blocking HTTP work for push notifications: a static helper that sends a JSON request
 * and returns the body as text, and a shared downloader that fetches a message's images on a fixed
 * pool of three threads. loadImage picks the URL by image type, decodes the response into a Bitmap
 * and merges it into the bitmaps map under that map's lock, so each callback sees every image
 * loaded so far for the same message. Each opened connection is disconnected in a finally block,
 * and HTTPS ones first have their stream closed through closeConnection. getInstance creates the
 * single instance lazily, and its constructor builds the queue and pool.
 */
package app.push.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import g.p.a.l.c;

public class ImageDownloader {
    public static ImageDownloader instance;
    public static ThreadPoolExecutor executor;
    public static BlockingQueue<Runnable> taskQueue;
    /**
     * Holds the bitmaps of the message loaded most recently; a load for another message clears it.
     */
    public HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    /**
     * Message that bitmaps currently belongs to, compared by reference and only read or written
     * inside synchronized (bitmaps).
     */
    private PushMessage bitmapsMsg;

    public ImageDownloader() {
        taskQueue = new LinkedBlockingQueue<>();
        // Core and maximum sizes are both 3, so at most three downloads run at once and further
        // tasks wait in the unbounded taskQueue; the 180-second keep-alive applies only to threads
        // above the core size.
        executor = new ThreadPoolExecutor(3, 3,
                180, TimeUnit.SECONDS, taskQueue);
    }

    /**
     * Sends an HTTP request with an optional JSON body and returns the
     * response body, or null if the request failed.
     */
    public static String httpRequest(
            String method, String request, JSONObject message) {
        c.c("Download","" + "httpRequest  " + request);
        String response = null;
        // A null or empty URL skips the request entirely, and the method returns null.
        if (TextUtils.isEmpty(request)) {
            c.c("Download","httpRequest, request is null");
        } else {
            DataOutputStream dos;
            HttpURLConnection connection = null;
            dos = null;
            try {
                URL url = new URL(request);
                try {
                    // Both branches call the same openConnection; the HTTPS cast only records the
                    // scheme so the finally block can tell the two apart.
                    if (request.startsWith("https")) {
                        connection = (HttpsURLConnection) url.openConnection();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    // Redirects are not followed, so a 3xx answer fails the 200 check below and
                    // the method returns null.
                    connection.setInstanceFollowRedirects(false);
                } catch (Exception e) {
                    c.a("Download",
                            "httpRequest, connect exception : " + e.getMessage());
                }
                // Headers, method and timeouts must be set before connect(); every request
                // declares a JSON content type, even when message is null.
                connection.setRequestProperty("Content-type", "application/json");
                connection.setRequestProperty("Message-Version", "2.0");
                connection.setRequestMethod(method);
                connection.setDoInput(true);
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.connect();
                // The body is sent only when a JSON message is given, encoded with the platform
                // default charset by getBytes().
                if (message != null) {
                    dos = new DataOutputStream(connection.getOutputStream());
                    dos.write(message.toString().getBytes());
                    dos.close();
                }
                InputStream inputStream = null;
                int responseCode = connection.getResponseCode();
                // Only 200 reads a body; any other code leaves inputStream null, so response stays
                // null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A gzip Content-Encoding means the body is inflated while it is read.
                    if ("gzip".equals(connection.getContentEncoding())) {
                        inputStream = new GZIPInputStream(connection.getInputStream());
                    } else {
                        inputStream = connection.getInputStream();
                    }
                } else {
                    c.a("Download",
                            "httpRequest failed by response code "
                                    + responseCode);
                }
                if (inputStream != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int size;
                    // Copies in 1024-byte chunks until read reports end of stream; for example, a
                    // 2500-byte body takes reads of 1024, 1024 and 452 bytes.
                    while ((size = inputStream.read(buffer)) > 0) {
                        bos.write(buffer, 0, size);
                    }
                    // The collected bytes are turned into a String with the platform default
                    // charset.
                    response = bos.toString();
                    bos.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any failure here, such as a malformed URL or a connect or read that exceeds 10
                // seconds, leaves response null.
                e.printStackTrace();
            } finally {
                // The body stream is normally closed right after writing; closing it again here
                // covers an exception thrown partway through the write.
                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (Exception e) {
                    // ignore
                } finally {
                    try {
                        if (connection != null) {
                            // HTTPS connections have their input or error stream closed before
                            // disconnect().
                            if (connection instanceof HttpsURLConnection) {
                                closeConnection(connection);
                            }
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            c.a("Download", "response " + response);
        }
        return response;
    }

    /**
     * Closes the connection's input stream, or its error stream if the
     * input stream is not available.
     */
    public static void closeConnection(HttpURLConnection connection) {
        // getInputStream throws for error responses, so the error stream is tried instead; if
        // neither is available there is nothing to close.
        if (connection == null) {
            return;
        }
        InputStream stream;
        try {
            stream = connection.getInputStream();
        } catch (Exception e) {
            stream = connection.getErrorStream();
        }
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized lazy creation; the first call also builds the thread pool through the
     * constructor.
     */
    public synchronized static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * Queues one download and returns at once; callbacks run on a pool thread. Types 201, 202 and
     * 203 select msg.webIcon, msg.bigImageUri and msg.customImageUri; any other type leaves picUrl
     * null, so new URL throws and onImageError receives that exception.
     */
    public void loadImage(final PushMessage msg, final int type, final ImageCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String picUrl = null;
                    if (type == 201) {
                        picUrl = msg.webIcon;
                    } else if(type == 202) {
                        picUrl = msg.bigImageUri;
                    } else if(type == 203) {
                        picUrl = msg.customImageUri;
                    }
                    URL url = new URL(picUrl);
                    if (picUrl.startsWith("https")) {
                        connection = (HttpsURLConnection) url.openConnection();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();

                    // A non-200 answer reports an error with an exception that carries an empty
                    // message.
                    if (connection.getResponseCode()
                            == HttpURLConnection.HTTP_OK) {
                        // decodeStream returns null when the bytes cannot be decoded as an image,
                        // and that null is still stored under the type.
                        Bitmap bitmap = BitmapFactory.decodeStream(connection
                                .getInputStream());
                        HashMap<Integer, Bitmap> loaded;
                        // Locking the map object serializes updates to bitmaps and bitmapsMsg from
                        // the three pool threads.
                        synchronized (bitmaps) {
                            // A different message object resets the map: loading types 201 then
                            // 202 for message A yields {201, 202}, but a later load of 203 for
                            // message B yields only {203}.
                            if (bitmapsMsg != msg) {
                                bitmaps.clear();
                                bitmapsMsg = msg;
                            }
                            bitmaps.put(type, bitmap);
                            loaded = new HashMap<>(bitmaps);
                        }
                        // The callback gets a copy that holds only this message's images.
                        callback.onImagesLoaded(msg,loaded);
                        c.a("Download", "Get picture success ,the picture" +
                                " type is :" + type);
                    } else {
                        callback.onImageError(msg, type, new Exception(""));
                        c.c("Download", "Get picture fail ,the picture type " +
                                "is :" + type);
                    }
                } catch (Exception e) {
                    // An exception thrown by onImagesLoaded itself is also caught here, so
                    // onImageError can follow a successful load.
                    callback.onImageError(msg, type, e);
                    e.printStackTrace();
                } finally {
                    try {
                        if (connection != null) {
                            if (connection instanceof HttpsURLConnection) {
                                closeConnection(connection);
                            }
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
    }
}
