package com.game.sdk.ui;

import android.os.CountDownTimer;

/**
 * Keeps the send-code button disabled while it runs, showing the seconds left; at the end the
 * button is enabled again with its first text.
 */
class SmsCountDownTimer extends CountDownTimer {
	final ShenFuPayBankShortMsg activity;

	SmsCountDownTimer(ShenFuPayBankShortMsg activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setEnabled(false);
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
	}
}
