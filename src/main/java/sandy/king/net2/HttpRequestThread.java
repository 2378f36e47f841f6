/*
 * Runs HTTP API requests one at a time on a background thread. Game code queues ApiRequest objects
 * with addRequest. run() polls every 10 ms, posts the oldest request through the shared client and
 * POST object, and removes it only after sendRequest returns, so a request stays at the head of
 * the queue while it is in flight. Each 200 reply body is gunzipped when its entity declares gzip.
 * It then becomes an ApiResponse via ApiFactory and is appended to the response queue, which the
 * game drains with isResponseQueueEmpty and takeResponse. requestStop ends the loop at its next
 * check.
 */
package sandy.king.net2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import sandy.king.GameView;
import sandy.king.debug.DebugLog;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.net.ApiResponse;

public final class HttpRequestThread extends Thread {
    /**
     * One client and one POST target are shared by every instance. Each request replaces the POST
     * entity, so sendRequest relies on run() sending one request at a time.
     */
    static DefaultHttpClient httpClient;
    static HttpPost httpPost;
    static {
        // 设置超时时间
        httpClient = null;
        httpPost = null;
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // A connect or read timeout after 15 seconds surfaces as an exception in sendRequest,
        // which reports it as a network or data error.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);// 设置连接超时和 Socket 超时
        HttpConnectionParams.setSoTimeout(basicHttpParams, 15000);
        httpClient = new DefaultHttpClient(basicHttpParams);
        // The URL is read once, when the class loads, so later changes to
        // GameResponseHandler.serverUrl do not affect this POST.
        httpPost = new HttpPost(GameResponseHandler.serverUrl);
        // 基本的HTTP头域
        httpPost.addHeader("Connection", "Keep-Alive");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // Asking for gzip is why sendRequest checks the entity's Content-Encoding before decoding
        // the body.
        httpPost.addHeader("Accept-Encoding", "gzip");
        httpPost.addHeader("Accept-Language", "zh-CN");
        httpPost.addHeader("Charset", "utf-8");
    }
    
    private boolean stopped = false;

    /**
     * Requests are added from the game side and consumed by run(); add and remove are
     * synchronized, and run() reads the head under the same lock.
     */
    private ArrayList requestQueue = new ArrayList();
    /**
     * Filled by this thread through queueResponse and drained by the game through takeResponse, in
     * arrival order.
     */
    private ArrayList responseQueue = new ArrayList();

    private synchronized void queueResponse(final ApiResponse apiResponse) {
        if (!responseQueue.add(apiResponse)) {
            GraphicsUtil.noOpInit();
        }
    }
    
    private synchronized void removeRequest(final ApiRequest apiRequest) {
        if (!requestQueue.remove(apiRequest)) {
            GraphicsUtil.noOpInit();
        }
    }

    /**
     * Posts one request and queues its parsed response. On any exception it prints the trace,
     * hides the dialog, flags a data error when DebugLog is enabled or a network error otherwise,
     * and returns false. A non-200 status queues nothing and still returns true.
     */
    private boolean sendRequest(final ApiRequest apiRequest) {
        try {
            long requestStartTime = System.currentTimeMillis();
            httpPost.setEntity(new UrlEncodedFormEntity(apiRequest.getParams(), "utf-8"));
            // Except for the LoginAccount and LoginGame actions, the client is given the cookie
            // store captured after the last LoginGame reply.
            if (GameState2.cookieStore != null && !"LoginAccount".equals(apiRequest.getAction()) && !"LoginGame".equals(apiRequest.getAction()))
                httpClient.setCookieStore(GameState2.cookieStore);
            String log1 = "请求服务器 = " + apiRequest.toQueryString();
            GraphicsUtil.noOpInit();
            HttpResponse response = httpClient.execute(httpPost);
            String log2 = "请求消耗时间 = " + (System.currentTimeMillis() - requestStartTime);
            GraphicsUtil.noOpInit();
            // Only status 200 produces a response; any other status leaves the response queue
            // untouched.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                byte[] value = EntityUtils.toByteArray(entity);
                Header ceHeader = entity.getContentEncoding();
                if (ceHeader != null) {
                    HeaderElement[] codecs = ceHeader.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        // A gzip body is decoded as UTF-8 and the method returns at once; when no
                        // gzip element matches, the raw bytes fall through to the plain path
                        // below.
                        if (codecs[i].getName().equalsIgnoreCase("gzip") && entity.getContentEncoding().getValue().contains("gzip")) {
                            String decompressed = GraphicsUtil.readGzipString(new ByteArrayInputStream(value), "utf-8");
                            String log3 = "解压后 = " + decompressed;
                            GraphicsUtil.noOpInit();
                            queueResponse(ApiFactory.createResponse(decompressed, apiRequest));
                            // Cookies are captured here, on the gzip path, for a LoginGame reply;
                            // sendRequest then applies them to later requests.
                            if ("LoginGame".equals(apiRequest.getAction())) {
                                GameState2.cookieStore = httpClient.getCookieStore();
                            }
                            return true;
                        }
                    }
                }
                // A body that is not gzip is turned into a String with the platform default
                // charset.
                queueResponse(ApiFactory.createResponse(new String(value), apiRequest));
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameView.hideDialog();
            if (DebugLog.enabled) {
                DebugLog.flush();
                GameView.setDataError();
            } else {
                GameView.setNetworkError();
            }
            return false;
        }
        return true;
    }

    public final synchronized void addRequest(final ApiRequest apiRequest) {
        requestQueue.add(apiRequest);
    }
    
    public final boolean isResponseQueueEmpty() {
        return responseQueue.isEmpty();
    }

    /**
     * ArrayList.remove(0) throws on an empty queue, so callers should check isResponseQueueEmpty
     * first.
     */
    public final synchronized ApiResponse takeResponse() {
        return (ApiResponse)responseQueue.remove(0);
    }
    
    public final void requestStop() {
        stopped = true;
    }

    @Override
    public final void run() {
        while (!stopped) {
            ApiRequest apiRequest = null;
            // The head is only peeked here and removed after sending, so addRequest can keep
            // appending while the request is in flight.
            synchronized (this) {
                if (!requestQueue.isEmpty()) {
                    apiRequest = (ApiRequest)requestQueue.get(0);
                }
            }
            if (apiRequest == null) {
                GraphicsUtil.sleepMillis(10L);
                continue;
            }
            // The boolean result is ignored: a failed request is removed just like a successful
            // one and is not retried.
            sendRequest(apiRequest);
            removeRequest(apiRequest);
            GraphicsUtil.sleepMillis(10L);
        }
    }
}
