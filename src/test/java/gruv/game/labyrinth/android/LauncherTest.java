/*
 * Starts the Android launcher under Robolectric and checks what the platform side sets up: a
 * full-screen, always-on window, the game view with a banner over it, and ads requested at launch.
 * It then drives the platform services the game calls, and the activity's lifecycle, checking that
 * each reaches the banner.
 */
package gruv.game.labyrinth.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import gruv.game.labyrinth.LabyrinthGame;
import gruv.game.labyrinth.LoadingScreen;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launchPutsTheGameFullScreenUnderTheBannerAndAsksForAds () throws Exception {
		Phone phone = Phone.start();
		int flags = phone.app.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		RelativeLayout layout = (RelativeLayout)phone.app.bannerView.getParent();
		// The game view is the layout's first child and the banner the second, so the banner is
		// drawn on top.
		assertSame(((AndroidGraphics)phone.app.getGraphics()).getView(), layout.getChildAt(0));
		assertSame(phone.app.bannerView, layout.getChildAt(1));
		int[] rules = ((RelativeLayout.LayoutParams)phone.app.bannerView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertTrue(phone.app.bannerView.loaded);
		assertEquals("interstitial-unit", phone.app.interstitial.adUnitId);
		assertTrue(phone.app.interstitial.isLoaded());
		assertTrue(phone.screen() instanceof LoadingScreen);
	}

	@Test
	public void theGameShowsAndHidesTheBannerAndEveryFifthCallShowsAnInterstitial () throws Exception {
		Phone phone = Phone.startToMenu();
		LabyrinthGame.platformServices.hideBanner();
		assertEquals(View.GONE, phone.app.bannerView.getVisibility());
		LabyrinthGame.platformServices.showBanner();
		assertEquals(View.VISIBLE, phone.app.bannerView.getVisibility());
		assertEquals("en", LabyrinthGame.platformServices.getLanguageCode());

		// The count is read after each of 11 calls; it rises on calls 1, 6 and 11, so every fifth
		// call shows an ad, starting with the first.
		int[] shownAfterCall = new int[11];
		for (int call = 0; call < 11; call++) {
			LabyrinthGame.platformServices.showInterstitialAd();
			shownAfterCall[call] = phone.app.interstitial.shown;
			// Closing the ad asks for the next one.
			assertTrue(phone.app.interstitial.isLoaded());
		}
		assertEquals("[1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3]", java.util.Arrays.toString(shownAfterCall));
	}

	@Test
	public void pauseResumeAndDestroyReachTheBanner () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.pause();
		assertTrue(phone.app.bannerView.paused);
		phone.resume();
		assertFalse(phone.app.bannerView.paused);
		// Android needs a pause before stop, so the test pauses again before stopping and
		// destroying the activity.
		phone.pause();
		phone.controller.stop().destroy();
		assertTrue(phone.app.bannerView.destroyed);
	}
}
