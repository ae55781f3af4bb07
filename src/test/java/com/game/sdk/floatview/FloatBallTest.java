/*
 * Tests the floating ball that the SDK adds as a window: it stays hidden until login, fades after
 * a delay, opens a menu and a signed web page, snaps to an edge after a drag, and goes away on
 * onDestroy. setUp starts the game and runs init. Each test that needs a visible ball first logs
 * in and then calls showFloatView. tearDown calls onDestroy so that the window does not carry into
 * the next test. view and alpha go through ball(), so they throw a NullPointerException when no
 * ball window is attached.
 */
package com.game.sdk.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.util.Md5Util;
import com.game.sdk.util.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    Activity game;

    @Before
    public void setUp() throws Exception {
        game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);
    }

    @After
    public void tearDown() {
        XHDSDKManager.getInstance().onDestroy();
    }

    /**
     * Scans every view held by the window manager and returns the first FloatBallView. It returns
     * null when none is attached, which the onDestroy test asserts.
     */
    private FloatBallView ball() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof FloatBallView) return (FloatBallView) v;
        }
        return null;
    }

    private View view(String id) {
        return ball().findViewById(ResUtils.getId(game, id));
    }

    /**
     * The fade is read from the window's layout params alpha, not from View.getAlpha, because the
     * ball is a window.
     */
    private float alpha() {
        return ((WindowManager.LayoutParams) ball().getLayoutParams()).alpha;
    }

    /**
     * The null listener makes SdkHost use an empty one. showFloatView comes after login because a
     * ball shown before login stays GONE.
     */
    private void login() throws InterruptedException {
        SdkHost.login(game, null);
        XHDSDKManager.getInstance().showFloatView();
    }

    @Test
    public void showsAfterLoginOnlyAndFadesAfterItsDelay() throws Exception {
        XHDSDKManager.getInstance().showFloatView();
        assertEquals(View.GONE, ball().getVisibility());

        login();
        assertEquals(View.VISIBLE, ball().getVisibility());
        assertEquals(1f, alpha(), 0f);
        // After 7900 ms the ball is still fully opaque, and 200 ms later, 8100 ms in, its alpha is
        // 0.7. So the fade fires between 7.9 and 8.1 seconds after the ball shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals(1f, alpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.7f, alpha(), 0f);
    }

    @Test
    public void tapOpensTheMenuAndAnItemOpensItsSignedPage() throws Exception {
        login();
        View menu = view("floatLayoutItems");
        // Taps on ivFloat toggle the menu: the first opens it, the second closes it, and the third
        // reopens it so that floatItem1 can be clicked.
        view("ivFloat").performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        view("ivFloat").performClick();
        assertEquals(View.GONE, menu.getVisibility());
        view("ivFloat").performClick();
        view("floatItem1").performClick();
        assertEquals(View.GONE, ball().getVisibility());

        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The url extra is only a query string starting with "?", so a throwaway host is put in
        // front to let Uri parse the logintime parameter out of it.
        Uri q = Uri.parse("http://x/" + url);
        String time = q.getQueryParameter("logintime");
        // gameid 1001, appid 2002 and agent "default" come from init. The sign is the MD5 of
        // username, app key and logintime joined as shown, using the same logintime that the url
        // carries.
        assertEquals("?gameid=1001&username=player1&appid=2002&agent=default&logintime=" + time + "&sign="
                + Md5Util.md5("username=player1&appkey=YOUR_APP_KEY&logintime=" + time), url);
        // logintime is in seconds and must be within 5 seconds of now.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(time), 5);

        // The page activity must load the url unchanged, use FloatWebViewClient, show the title
        // extra, and finish when iv_cancel is clicked.
        Activity web = Robolectric.buildActivity(FloatWebActivity.class, page).setup().get();
        WebView webView = web.findViewById(ResUtils.getId(web, "wv_content"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof FloatWebViewClient);
        assertEquals(page.getStringExtra("title"), ((TextView) web.findViewById(ResUtils.getId(web, "tv_charge_title"))).getText().toString());
        web.findViewById(ResUtils.getId(web, "iv_cancel")).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void dragToTheRightHalfSnapsToTheRightEdge() throws Exception {
        login();
        View iv = view("ivFloat");
        int width = game.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        // The drag goes down at x 10, moves to width - 20 and is released there. With a 320 px
        // screen the release at 300 is past half the width, and the window's x becomes 320, the
        // right edge.
        ball().onTouch(iv, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        ball().onTouch(iv, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width - 20, 200, 0));
        ball().onTouch(iv, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width - 20, 200, 0));
        assertEquals(width, ((WindowManager.LayoutParams) ball().getLayoutParams()).x);
    }

    @Test
    public void onDestroyRemovesTheWindowAndStopsTheService() throws Exception {
        login();
        // After onDestroy the ball window is gone, loggedIn is false and a stop of XHDSDKService
        // is recorded.
        XHDSDKManager.getInstance().onDestroy();
        assertNull(ball());
        assertFalse(XHDSDKService.loggedIn);
        assertEquals(XHDSDKService.class.getName(), shadowOf(SdkHost.app()).getNextStoppedService().getComponent().getClassName());
    }
}
