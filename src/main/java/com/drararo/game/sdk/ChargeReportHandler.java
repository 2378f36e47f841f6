package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.util.ToastUtil;

/**
 * Takes the card gateway's reply lines to a pass-through order of ChargeReporter, as
 * PayOrderResultTask does for PayOrderThread: the charge notice or "提交失败！", then the payment is
 * polled.
 */
final class ChargeReportHandler extends Handler {
	final ChargeReporter reporter;

	ChargeReportHandler(ChargeReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void handleMessage(Message message) {
		List lines = (List) message.obj;
		if (lines != null && lines.size() > 0) {
			// The raw lines are kept as the payment's details, whatever the outcome.
			reporter.payInfo.details = lines.toString();
		}
		// Success only when the text of the list has "r1_Code=" followed by "1" up to the next
		// comma.
		if (lines != null && "1".equals(ToastUtil.substringBetween(lines.toString(), "r1_Code=", ","))) {
			LoadingDialogs.show(reporter.activity);
		} else {
			ToastUtil.showToast(reporter.activity, "提交失败！");
		}
		// The payment is polled whether or not the submission succeeded.
		new RetryPollThread(reporter.activity, reporter.payInfo).start();
	}
}
