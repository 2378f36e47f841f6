/*
 * Drives IndexActivity, opened from the intent LoadingActivity starts, with LoadingActivityTest's
 * helpers and a local PaymentServer whose URL goes into the static PaymentTask.serverUrl before
 * each test. One test steps back through the ViewFlipper's two steps and out. The other submits a
 * card and reads the XML result handed back to the merchant's activity.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import sandy.king.R;
import standin.unionpay.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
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

    private IndexActivity openIndex(LoadingActivity loading) {
        // getNextStartedActivity removes the intent from the loading activity's queue, so this can
        // take it only once.
        Intent next = shadowOf(loading).getNextStartedActivity();
        return Robolectric.buildActivity(IndexActivity.class, next).setup().get();
    }

    @Test
    public void showsAuthPayAndFastPaySteps() throws Exception {
        // A stored USER_NAME is what fills the first field of the step with id 20.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0).edit().putString("USER_NAME", "zhang").commit();
        IndexActivity index = openIndex(LoadingActivityTest.loadThrough());
        ViewFlipper steps = (ViewFlipper) index.findViewById(R.id.viewFlipper);

        assertEquals(2, steps.getChildCount());
        assertEquals(20, steps.getCurrentView().getId());
        assertEquals("zhang", ((EditText) ((ViewGroup) steps.getCurrentView()).getChildAt(1)).getText().toString());
        // The first back press moves from step 20 to step 10. The second starts the result intent
        // with respCode -9999 and finishes the screen.
        index.onBackPressed();
        assertEquals(10, steps.getCurrentView().getId());
        index.onBackPressed();
        XmlParser rsp = new XmlParser();
        rsp.parse(shadowOf(index).getNextStartedActivity().getStringExtra("xml"), rsp);
        assertEquals("-9999", rsp.get("respCode"));
        assertTrue(index.isFinishing());
    }

    @Test
    public void submittedCardEndsUnpaidAndReturnsResult() throws Exception {
        LoadingActivity loading = LoadingActivityTest.loadThrough();
        final IndexActivity index = openIndex(loading);
        ViewGroup step = (ViewGroup) ((ViewFlipper) index.findViewById(R.id.viewFlipper)).getCurrentView();
        ((EditText) step.getChildAt(1)).setText("6222020000000000");
        // Submitting runs on the network, so the test waits for the started result intent rather
        // than checking right away.
        LoadingActivityTest.findText(step, "确认支付").performClick();
        LoadingActivityTest.await(() -> shadowOf(index).peekNextStartedActivity() != null);

        Intent result = shadowOf(index).getNextStartedActivity();
        assertEquals(Activity.class.getName(), result.getComponent().getClassName());
        XmlParser rsp = new XmlParser();
        rsp.parse(result.getStringExtra("xml"), rsp);
        assertEquals("LanchPay.Rsp", rsp.get("application"));
        assertEquals("20261212001", rsp.getOrderId());
        assertEquals("0001", rsp.get("respCode"));
        // The server gets the two loading requests in order, then Pay.Req; the result goes to the
        // activity class named in the pay intent, with respCode 0001.
        assertEquals(Arrays.asList("QueryOrder.Req", "SubmitOrder.Req", "Pay.Req"), server.received);
        assertTrue(index.isFinishing());
        assertTrue(loading.isFinishing());
    }
}
