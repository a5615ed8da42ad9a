/*
 * Runs one asynchronous OkHttp call per HttpRequest, built by RequestBuilder's get, download or
 * upload. execute() calls onBefore on the calling thread; the OkHttp worker then reads the reply.
 * A non-2xx status becomes a TYPE_SERVER error and an IOException a TYPE_NETWORK error; otherwise
 * the body is parsed by the callback or saved to destFile. deliver posts onResponse or onError to
 * the main thread, followed by onAfter, and progress is posted the same way.
 */
package com.syrerix.cx.utils.errors.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One request over OkHttp; the callback hears of it on the main thread. GET hands over the body
 * text, upload sends a multipart POST, download writes the body to a file and hands over its path.
 */
public class HttpRequest {

    /**
     * A single client serves every request, so all calls share its connection pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Handler on the main looper; every hook except onBefore and onParse is posted through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;
    private final ResponseCallback callback;
    /**
     * Set only for downloads; it decides whether the body is saved to a file or parsed.
     */
    private final File destFile;

    private HttpRequest(Request request, ResponseCallback callback, File destFile) {
        this.request = request;
        this.callback = callback;
        this.destFile = destFile;
    }

    private HttpRequest execute() {
        // Runs on the caller's thread before the call is queued.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                HttpError error = new HttpError(HttpError.TYPE_NETWORK, null, 0);
                error.initCause(e);
                deliver(error, null);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The unread body is closed to release the connection. The status becomes
                        // the error code, e.g. a 404 reply gives a TYPE_SERVER error with code
                        // 404.
                        response.body().close();
                        throw new HttpError(HttpError.TYPE_SERVER, null, response.code());
                    }
                    // parseBody runs on the OkHttp worker thread, so gson parsing stays off the
                    // main thread. It throws HttpError for a success:false envelope or a failed
                    // parse.
                    deliver(null, destFile != null ? save(response) : callback.parseBody(response.body().string()));
                } catch (HttpError e) {
                    deliver(e, null);
                } catch (IOException e) {
                    // A read failure while fetching the body is reported like a lost connection,
                    // as TYPE_NETWORK.
                    onFailure(request, e);
                }
            }
        });
        return this;
    }

    private String save(Response response) throws IOException {
        // This is -1 when the reply gives no length, and progress then reports nothing.
        long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // Example: with total 10000, the callback gets 0.4096 after the first 4096 bytes.
                progress(callback, done, total);
            }
            out.flush();
        } finally {
            in.close();
            if (out != null) out.close();
        }
        return destFile.getAbsolutePath();
    }

    private static void progress(final ResponseCallback callback, long done, long total) {
        // An unknown or zero length skips reporting, which also avoids dividing by zero.
        if (total <= 0) return;
        // The fraction is computed before posting, so the runnable holds a fixed value even as
        // done keeps growing.
        final float value = done * 1.0f / total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.inProgress(value);
            }
        });
    }

    private void deliver(final HttpError error, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onAfter runs in finally, so it follows the hook even when that hook throws.
                try {
                    if (error != null) {
                        callback.onError(request, error);
                    } else {
                        // result is passed unchecked; it is what parseBody produced, or the saved
                        // file path for a download.
                        callback.onResponse(result);
                    }
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    /** A request body that reports to the callback how much of it has been sent. */
    private static RequestBody counting(final RequestBody body, final ResponseCallback callback) {
        // Wraps the body unchanged, except that its bytes pass through a counting sink.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        // count is the number of bytes just written, so done is the running total
                        // sent.
                        done += count;
                        progress(callback, done, total);
                    }
                });
                body.writeTo(counted);
                // Flushing pushes the counting buffer's last bytes into the real sink before
                // writeTo returns.
                counted.flush();
            }
        };
    }

    public static class RequestBuilder {
        private String url;
        private Map<String, String> params;
        /**
         * Each pair is a form field name and its value, which upload casts to File.
         */
        private Pair<String, Object>[] files;
        private Object tag;
        private String destFileDir;
        private String destFileName;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder files(Pair<String, Object>[] files) {
            this.files = files;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public RequestBuilder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        /**
         * Every request gets the URL here, plus the tag when one is set.
         */
        private Request.Builder builder() {
            Request.Builder builder = new Request.Builder().url(url);
            if (tag != null) builder.tag(tag);
            return builder;
        }

        public HttpRequest get(ResponseCallback callback) {
            return new HttpRequest(builder().get().build(), callback, null).execute();
        }

        public HttpRequest download(ResponseCallback callback) {
            // The body is written to destFileDir/destFileName, replacing any existing file, and
            // the callback receives that absolute path.
            return new HttpRequest(builder().get().build(), callback, new File(destFileDir, destFileName)).execute();
        }

        /** Multipart POST of the params as form fields and each file (a File value) as a file part. */
        public HttpRequest upload(ResponseCallback callback) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            if (files != null) {
                for (Pair<String, Object> pair : files) {
                    File file = (File) pair.second;
                    // The MIME type comes from the file extension; unknown extensions are sent as
                    // application/octet-stream.
                    String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    multipart.addFormDataPart(pair.first, file.getName(),
                            RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
                }
            }
            // Only the request body is wrapped, so inProgress reports upload progress; the reply
            // is then parsed as for a GET.
            return new HttpRequest(builder().post(counting(multipart.build(), callback)).build(), callback, null).execute();
        }
    }
}
