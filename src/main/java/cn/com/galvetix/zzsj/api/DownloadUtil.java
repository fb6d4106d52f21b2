/*
 * Downloads a URL to a local file through one shared OkHttpClient, streaming the body in 2 KB
 * chunks and reporting percentage progress. download enqueues the call, and onResponse writes the
 * file on OkHttp's worker thread. Success and failure are posted to the main thread through a
 * Handler on the main looper. Both streams are closed in finally, whatever the outcome.
 */
package cn.com.galvetix.zzsj.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper so the success and failure callbacks can touch UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on first call and reuses it, so every download shares one client.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Runs asynchronously; onDownloadSuccess and onDownloadFailed are called on the main thread,
     * onDownloading on OkHttp's callback thread.
     */
    public void download(final String url, final File localFile, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // Returns at once; the result arrives in one of the two callbacks below.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadFailed(listener, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // Checked after the stream is taken, so finally still closes it. The thrown
                    // IOException reaches the catch and reports failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Used only as the denominator for progress.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(localFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division before scaling: 1024 of 4096 bytes gives 0.25 × 100 = 25.
                        // Integer division would give 0 until the end.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // The success callback is posted only after the whole body has been written
                    // and flushed.
                    fos.flush();
                    // 下载完成
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(localFile);
                        }
                    });
                } catch (Exception e) {
                    // An error status, or any read or write error, reports failure with the requested url.
                    postDownloadFailed(listener, url);
                } finally {

                    // Close errors are swallowed because the outcome has already been reported.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Shared by the network-failure and write-failure paths so that both report on the main
     * thread.
     */
    private void postDownloadFailed(final OnDownloadListener listener, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(url);
            }
        });
    }

    /**
     * onDownloading runs on the worker thread, while the other two methods run on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(String url);
    }

}
