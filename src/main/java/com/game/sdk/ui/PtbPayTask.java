package com.game.sdk.ui;

import android.os.AsyncTask;

class PtbPayTask extends AsyncTask {
	final PtbActivity activity;

	PtbPayTask(PtbActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return null;
	}
}
