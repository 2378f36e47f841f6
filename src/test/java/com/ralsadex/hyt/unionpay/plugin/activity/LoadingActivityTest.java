/*
 * Drives LoadingActivity with the intent a merchant app sends, against a local PaymentServer whose
 * URL each test puts into the static PaymentTask.serverUrl. The tests check the stored config
 * file, the order query and the hand-off to IndexActivity. They also cover the failure paths: a
 * missing or malformed extra, no network, an unreachable server and a no-trade window. The static
 * helpers payIntent, loadThrough, await and findText are shared with IndexActivityTest.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.notice.NetworkUtils;
import com.ralsadex.hyt.unionpay.plugin.notice.PayState;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.unionpay.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Its merchantOrderId, 20261212001, is what the tests later read back through getOrderId.
     */
    static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\">"
            + "<merchantId>898000000000001</merchantId><merchantOrderId>20261212001</merchantOrderId>"
            + "<merchantOrderTime>20261212160000</merchantOrderTime><sign>c2lnbg==</sign></upomp>";

    private PaymentServer server;

    @Before
    public void startServer() throws Exception {
        server = PaymentServer.start();
        PaymentTask.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The intent a merchant app sends. */
    static Intent payIntent(String xml) {
        // ActivityName names the activity that the result intent targets; IndexActivityTest checks
        // that component.
        return new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("isCreditCard", "0").putExtra("xml", xml).putExtra("ActivityName", Activity.class.getName());
    }

    /** Runs the loading screen until it opens the next activity. */
    static LoadingActivity loadThrough() throws Exception {
        final LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, payIntent(ORDER)).setup().get();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /**
     * Checks up to 500 times with 10 ms sleeps, about five seconds. It never fails by itself, so
     * callers assert afterwards.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search in child order that returns the first view whose text equals the given
     * string, or null.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A full load stores the config file and sends QueryOrder.Req and then SubmitOrder.Req before
     * starting IndexActivity.
     */
    @Test
    public void loadsConfigChecksAndQueriesOrder() throws Exception {
        LoadingActivity a = loadThrough();

        assertTrue(a.getFileStreamPath("tcl.unionpay.config.cig").exists());
        assertNotNull(NetworkUtils.getNoTradeTime());
        assertEquals(Arrays.asList("QueryOrder.Req", "SubmitOrder.Req"), server.received);
        assertEquals("20261212001", PayState.getInstance().getPayInfo().getOrderId());
        assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingOrBadExtraFails() {
        // The card flag is present but null, which ends in a NullPointerException during setup.
        // The xml extra with a mismatched closing tag ends in an IllegalArgumentException.
        final Intent noCardFlag = payIntent(ORDER).putExtra("isCreditCard", (String) null);
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(LoadingActivity.class, noCardFlag).setup());
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(LoadingActivity.class, payIntent("<upomp><merchantId>1</upomp>")).setup());
    }

    @Test
    public void noNetworkShowsMessageAndLeaves() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the dialog appears during setup itself, and its button finishes the
        // activity before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);

        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, payIntent(ORDER)).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "无可用网络"));
        findText(dialog, "确定").performClick();

        assertTrue(a.isFinishing());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void unreachableServerIsRetriedThenReported() throws Exception {
        // With the server stopped, the dialog only appears after the activity's retries, and
        // connectRetryCount ends at 5.
        server.stop();
        final LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, payIntent(ORDER)).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(5, a.connectRetryCount);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络连接失败，请重试。"));
    }

    @Test
    public void noTradeTimeStopsBeforeTheQuery() throws Exception {
        // a config of the test's own, whose window holds 00:00 Beijing time
        java.io.FileOutputStream config = RuntimeEnvironment.getApplication().openFileOutput("tcl.unionpay.config.cig", 0);
        // The config is written Base64-encoded with the default flags under the name the activity
        // reads.
        config.write(android.util.Base64.encode("<config><noTradeTime>2300-0100</noTradeTime></config>".getBytes("UTF-8"), 0));
        config.close();
        // 16 × 3600 × 1000 = 57,600,000 ms is 16:00 UTC on the epoch day, which is 00:00 at UTC+8,
        // inside 2300-0100.
        SystemClock.setCurrentTimeMillis(16 * 3600 * 1000L);
        Robolectric.buildActivity(LoadingActivity.class, payIntent(ORDER)).setup();

        // The window check shows its dialog during setup, with the window in the text, and no
        // request reaches the server.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "当前时间不可交易(2300-0100)"));
        assertTrue(server.received.isEmpty());
    }
}
