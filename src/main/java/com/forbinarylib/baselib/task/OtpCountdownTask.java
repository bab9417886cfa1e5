/*
 * setViews must be called before execute, because onPreExecute uses every view. onPreExecute,
 * onProgressUpdate and onPostExecute run on the UI thread. doInBackground sleeps one second at a
 * time on a worker thread and publishes the seconds passed.
 */
package com.forbinarylib.baselib.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait for an OTP: for SECONDS seconds the progress bar fills and the waiting text counts down
 * while resend is hidden; then resend shows. cancel(true) ends the wait early.
 */
public class OtpCountdownTask extends AsyncTask<Void, Integer, Void> {
    public static final int SECONDS = 30;

    private ProgressBar progressBar;
    private TextView waitingText, mobileText, resendButton;
    private LinearLayout otpContainer;
    private ImageView nextButton;

    public void setViews(ProgressBar progressBar, TextView waitingText, LinearLayout otpContainer,
                         ImageView nextButton, TextView mobileText, TextView resendButton) {
        this.progressBar = progressBar;
        this.waitingText = waitingText;
        this.otpContainer = otpContainer;
        this.nextButton = nextButton;
        this.mobileText = mobileText;
        this.resendButton = resendButton;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setMax(SECONDS);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.VISIBLE);
        otpContainer.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        mobileText.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        // Shows the full count, 30 s, before the first second passes.
        onProgressUpdate(0);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // isCancelled is checked each second, and cancel(true) interrupts the sleep, so the loop
        // ends at once either way.
        for (int second = 1; second <= SECONDS && !isCancelled(); second++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return null;
            }
            // Publishes 1 to SECONDS; the bar, whose maximum is SECONDS, is full at the last one.
            publishProgress(second);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        // Remaining time is SECONDS minus the seconds elapsed; for example, 12 elapsed shows 18 s.
        waitingText.setText("Waiting for OTP… " + (SECONDS - values[0]) + " s");
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after a full count or an interrupt without cancel; after cancel AsyncTask calls
        // onCancelled instead, which this class leaves at its default.
        progressBar.setVisibility(View.GONE);
        waitingText.setVisibility(View.GONE);
        resendButton.setVisibility(View.VISIBLE);
    }
}
