/*
 * Base for ads that are shown and hidden on a repeating cycle. When event 3 delivers the root
 * view, the ad view is added to it and this task is scheduled on a timer shared by all ads. Each
 * tick posts a show to the proxy's handler and a hide after duration milliseconds, so with the
 * defaults the ad is visible 20 s out of every 60 s. Subclasses supply the view and say whether an
 * ad exists.
 */
package com.cn.quademex.plugin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn.quademex.core.JavaApplicationManager;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public abstract class Advertisement extends TimerTask implements Feature {
	
	private static final String LOG_TAG = "Advertisement";
	/**
	 * Static, so all ad instances share one background thread and their ticks run one after
	 * another on it.
	 */
	private final static Timer timer = new Timer();
	/**
	 * In milliseconds, unlike interval, which is in seconds.
	 */
	private int duration = 20 * 1000;
	private int interval = 60;
	private boolean isRunning = false;
	private boolean isShown = false;
	private ViewGroup rootView;
	
	public int getDuration() {
		return duration;
	}
	
	public int getInterval() {
		return interval;
	}
	
	public ViewGroup getRootView() {
		return rootView;
	}
	
	public String getSimpleAdKeywords(Activity activity, String metaKey) {
		String keywords = JavaApplicationManager.getInstance().getAndroidActivityProxy().getManifestMetaValue(metaKey);
		// A missing or empty meta value falls back to the fixed keyword list.
		if (keywords == null || keywords.length() <= 0)
			keywords = "android game application entertainment lifestyle";
		return keywords;
	}
	public abstract View getSimpleAdView();
	@Override
	public int getType() {
		return 1;
	}
	
	public abstract boolean hasSimpleAd();

	public void hideSimpleAd() {
		if (hasSimpleAd()) {
			// isShown keeps repeated hides from touching the view; showSimpleAd does the same for
			// shows.
			if (isShown) {
				getSimpleAdView().setVisibility(View.GONE);
				isShown = false;
			}
		}
	}
	
	public abstract boolean isTestMode();

	public void onAttachToRootView(ViewGroup rootView) {
		if (rootView != null) {
			this.rootView = rootView;
			// A null root view is ignored, which leaves rootView unchanged and the ad view
			// unattached.
			this.rootView.addView(getSimpleAdView());
		}
	}

	@Override
	public void onCreate(Properties props) {
		
	}

	@Override
	public void onDestroy() {
		stopSimpleAd();
	}

	@Override
	public void onEvent(int eventID, Object param) {
		// event 3: the root view has been created
		if (eventID == 3) {
			onAttachToRootView((ViewGroup)param);
			// A delay of 0 makes the first show come right after attaching.
			startSimpleAd(0);
		}
	}
	
	public RelativeLayout packageIntoRelativeLayout(View view, int rule){
		RelativeLayout adMobLayout = new RelativeLayout(JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity());
		adMobLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,	
		ViewGroup.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The rule, such as RelativeLayout.ALIGN_PARENT_BOTTOM, pins the full-width, content-high
		// view inside the full-size wrapper.
		layoutParams.addRule(rule);
		view.setLayoutParams(layoutParams);
		adMobLayout.addView(view);
		return adMobLayout;
	}
	
	@Override
	public void run() {
		// run executes on the timer thread, so both view changes are posted to the handler instead
		// of being made here.
		Handler handler = JavaApplicationManager.getInstance().getAndroidActivityProxy().getHandler();
		handler.post(new Runnable(){
			@Override
			public void run() {
				showSimpleAd();
				Log.d(LOG_TAG, "showSimpleAd[" + getName() + "]");
			}
		});
		// A hide is queued at each tick, so if duration is longer than the period, a hide from one
		// tick can land after the next tick's show.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				hideSimpleAd();
				Log.d(LOG_TAG, "hideSimpleAd[" + getName() + "]");

			}
		}, duration);
	}
	public void setDuration(int milliseconds) {
		this.duration = milliseconds;
	}
	
	public void setInterval(int seconds) {
		this.interval = seconds;
	}
	
	public void setSimpleAdDuration(Activity activity, String metaKey) {
		String durationStr = JavaApplicationManager.getInstance().getAndroidActivityProxy().getManifestMetaValue(metaKey);
		try {
			// Integer.parseInt throws NumberFormatException for a null or non-numeric value, so
			// duration then keeps its previous value.
			duration = Integer.parseInt(durationStr);
		} catch (NumberFormatException e) {
		}
	}
	
	public void setSimpleAdInterval(Activity activity, String metaKey) {
		String intervalStr = JavaApplicationManager.getInstance().getAndroidActivityProxy().getManifestMetaValue(metaKey);
		try {
			// Uses the same fallback as setSimpleAdDuration, and the value is read as seconds.
			interval = Integer.parseInt(intervalStr);
		} catch (NumberFormatException e) {
		}
	}

	public void showSimpleAd() {
		if (!isShown) {
			getSimpleAdView().setVisibility(View.VISIBLE);
			isShown = true;
		}
	}
	
	public void startSimpleAd(long delay) {
		// isRunning is never cleared, so only the first call schedules the task.
		if (!isRunning) {
			// interval is in seconds, so 60 gives a 60000 ms period; Timer rejects a period of
			// zero or less.
			timer.schedule(this, delay, interval * 1000);
			isRunning = true;
			Log.d(LOG_TAG, "startSimpleAd[" + getName() + "]");
		}
	}
	
	public void stopSimpleAd() {
		Log.d(LOG_TAG, "stopSimpleAd[" + this.getName() + "]");
		// Cancels only this ad's task; the static Timer goes on for the other ads.
		cancel();
		timer.purge();
	}
	
}
