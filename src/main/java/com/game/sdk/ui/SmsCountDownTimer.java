package com.game.sdk.ui;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {
	final ShenFuPayBankShortMsg activity;

	SmsCountDownTimer(ShenFuPayBankShortMsg activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
	}
}
