/*
 * Hosts the libGDX game in an Android activity and adds AdMob ads around it. onCreate makes the
 * window fullscreen and keeps the screen on. It puts the game view and a smart banner in a
 * RelativeLayout, with the banner at the bottom right, and then loads the first interstitial. The
 * game reaches the ads through GameAdBridge, whose calls land here and are posted to the UI thread
 * as small Runnable tasks. The banner is paused, resumed and destroyed along with the activity.
 */
package gruv.game.labyrinth.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import gruv.game.labyrinth.LabyrinthGame;
import gruv.game.labyrinth.PlatformServices;

public class AndroidLauncher extends AndroidApplication {
	
	/**
	 * Static, so it is shared with InterstitialTicker and lasts for the whole process rather than
	 * for one activity.
	 */
	static int adCounter = 0;

	public AdView bannerView = null;
	private AdRequest bannerRequest = null;
	
	InterstitialAd interstitial = null;
	
	private PlatformServices gameCallbacks = null;
	
	/**
	 * Falls back to "no info" when the package manager cannot find this package.
	 */
	final String getVersionName() {	
	    try {
	        PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
	        return packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return "no info";
	}
	
	private void setupBanner() {
		String bannerAdUnit = getContext().getString(R.string.admob_publisher_id);
		this.bannerView = new AdView(this);
		this.bannerView.setAdUnitId(bannerAdUnit);
		this.bannerView.setAdSize(AdSize.SMART_BANNER);
		this.bannerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		
		// The request is built once and reused by later calls.
		if (this.bannerRequest == null) {
			this.bannerRequest = new AdRequest.Builder().build();
		}
		
		this.bannerView.loadAd(this.bannerRequest);
	}
	
	final void requestInterstitial() {
		// Does nothing until setupInterstitial has created the ad.
		if (this.interstitial != null) {
		
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
	
				// A new request is loaded only when interstitial.isLoaded() returns false; any exception
				// here is dropped.
				if (!this.interstitial.isLoaded()) {
					this.interstitial.loadAd(adRequest);
				} 
			}
			catch (Exception e) { }
		}
	}
	
	private void setupInterstitial() {
		this.interstitial = new InterstitialAd(this);
		this.interstitial.setAdUnitId(getContext().getString(R.string.admob_interstitial_publisher_id));

		this.requestInterstitial();
		
		// After each close the listener calls requestInterstitial, so a fresh ad starts loading
		// for the next show.
		this.interstitial.setAdListener(new InterstitialCloseListener(this));
	}
	
	public void showInterstitial() {
		// Ad work runs on the UI thread. Any exception thrown while posting it is dropped.
		try {
			this.runOnUiThread(new InterstitialTicker(this));
		}
		catch (Exception e) { }
	}
	
	/**
	 * Banner visibility is changed on the UI thread through small task objects.
	 */
	public void showBanner() {
		this.runOnUiThread(new ShowBannerTask(this));
	}
	
	public void hideBanner() {
		this.runOnUiThread(new HideBannerTask(this));
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		cfg.useAccelerometer = true;
		cfg.useCompass = false;
		cfg.useWakelock = true;
		
		RelativeLayout parentLayout = new RelativeLayout(this);
		// Must come before setContentView, because Android requires window features to be
		// requested first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		this.gameCallbacks = new GameAdBridge(this);		
		
		View gameView = initializeForView(new LabyrinthGame(this.gameCallbacks), cfg);
		
		// Creates bannerView, which must exist before it is added to the layout below.
		this.setupBanner();
		
		// Added first, so the banner added later sits on top of the game view.
		parentLayout.addView(gameView);
		
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		parentLayout.addView(this.bannerView, bannerLayoutParams);
		this.setContentView(parentLayout);
		
		this.setupInterstitial();
	}
	
	@Override
	public void onDestroy () {
		if (this.bannerView != null) {
			this.bannerView.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPause () {
		// The banner is paused before the activity pauses and resumed after the activity resumes.
		if (this.bannerView != null) {
			this.bannerView.pause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume () {
		super.onResume();
		
		if (this.bannerView != null) {
			this.bannerView.resume();
		}
	}
}
