/*
 * Robolectric tests of the login screen against SdkServer. Each test inits the SDK on a game
 * activity, asks for the login screen through showLogin, builds LoginActivity from the intent the
 * game started, and drives it through its views. The listener fields info and error record which
 * callback fired, and SdkHost.await polls until background requests have been answered. Saved
 * accounts live in UserDao, and SdkServer records every request by action, so tests can check what
 * was sent.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;
    private Activity login;
    private LoginInfo info;
    private LoginErrorMsg error;

    @Before
    public void setUp() throws Exception {
        game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);
    }

    @After
    public void tearDown() {
        XHDSDKManager.getInstance().onDestroy();
    }

    /** the game asks for the login screen; the test starts the activity that it asked for */
    private void open(boolean quick) {
        XHDSDKManager.getInstance().showLogin(game, quick, new OnLoginListener() {
            public void loginSuccess(LoginInfo loginInfo) { info = loginInfo; }
            public void loginError(LoginErrorMsg msg) { error = msg; }
        });
        // The game only starts an intent; building the activity from it with setup runs its
        // create, start and resume steps.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private View view(String name) {
        // Views are looked up by resource name through ResUtils, which maps the name to the view
        // id.
        return login.findViewById(ResUtils.getId(login, name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private boolean shown(String name) {
        return view(name).getVisibility() == View.VISIBLE;
    }

    private void openForm() throws Exception {
        open(false);
        // The form becomes visible only after the screen's start-up work finishes, so the test
        // waits for it.
        SdkHost.await(() -> shown("rl_login"));
    }

    private void logIn(String username, String password) {
        ((TextView) view("et_username")).setText(username);
        ((TextView) view("et_pwd")).setText(password);
        // Only the click sends a request; setting the text does not.
        view("btn_login").performClick();
    }

    private UserDao users() {
        return UserDao.getInstance(game);
    }

    @Test
    public void loginSucceedsSavesTheAccountAndReportsTheBalance() throws Exception {
        // This is the balance the report call answers with once the service runs.
        SdkServer.balance = 300;
        openForm();
        logIn("alice", "secret");
        SdkHost.await(() -> info != null);

        // the stand-in answers {"": 1}: every field of the answer reads "1"
        assertEquals("1", info.username);
        assertTrue(XHDSDKService.loggedIn);
        assertEquals("alice", XHDSDKService.userInfo.username);
        // The saved account is keyed by the name in the server's answer, not by the typed name,
        // while userInfo keeps the typed name.
        assertTrue(users().hasUser("1"));
        assertTrue(login.isFinishing());
        // The balance reaches XHDSDKService.ptbBalance only after the started service runs and
        // reports the login, and the report's data carries the typed name.
        SdkHost.runStartedService();
        SdkHost.await(() -> XHDSDKService.ptbBalance == 300);
        assertTrue(SdkServer.requests("report").get(0).get("data").contains("alice"));
    }

    @Test
    public void refusedLoginTellsTheGameAndTheUser() throws Exception {
        // With refuseLogin set, the server answers with a failure. The same text must reach both
        // the listener and a Toast, and the form stays on screen.
        SdkServer.refuseLogin = true;
        openForm();
        logIn("alice", "wrong");
        SdkHost.await(() -> error != null);

        assertEquals("0", error.msg);
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        assertFalse(XHDSDKService.loggedIn);
        assertTrue(shown("rl_login"));
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        openForm();
        logIn("alice", "");

        // A blank password is caught on the device: a Toast appears and no login request is sent.
        assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkServer.requests("login").isEmpty());
    }

    @Test
    public void quickLoginLogsInTheSavedAccount() throws Exception {
        // With a saved account, quick mode logs in without any input and greets the account by
        // name followed by a comma.
        users().saveUser("alice", "pw");
        open(true);
        SdkHost.await(() -> info != null);

        assertEquals("alice,", text("tv_quick_username"));
        assertEquals("alice", XHDSDKService.userInfo.username);
        assertEquals("pw", XHDSDKService.userInfo.password);
        assertTrue(XHDSDKService.loggedIn);
    }

    @Test
    public void switchingAccountDuringQuickLoginLogsTheLateSessionOut() throws Exception {
        users().saveUser("alice", "pw");
        // the screen's background tasks run when the test runs them: the auto login is answered after the switch
        List<Runnable> held = new ArrayList<>();
        // Background tasks are queued in held instead of being run, so the test decides when each
        // one runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        open(true);
        // Runs the queued tasks one at a time, letting the main looper deliver their results,
        // until the quick-login panel appears. At that point the auto-login request is still
        // queued.
        while (!shown("ll_quick_login")) {
            held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Switches accounts before the auto-login answer arrives. When that task then runs, the
        // late session is logged out instead of reported, the form is shown, and no callback
        // fires.
        view("tv_cut_login").performClick();
        held.remove(0).run();
        SdkHost.await(() -> !SdkServer.requests("logout").isEmpty());

        assertTrue(shown("rl_login"));
        assertNull(info);
        assertFalse(XHDSDKService.loggedIn);
    }

    @Test
    public void dropDownChoosesAndDeletesSavedAccounts() throws Exception {
        users().saveUser("alice", "a1");
        users().saveUser("bob", "b1");
        openForm();
        // The form is filled with the last saved account.
        assertEquals("bob", text("et_username"));

        view("iv_userselect").performClick();
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(ResUtils.getId(login, "lv_pw"));
        assertEquals(2, list.getCount());
        // Position 1 holds alice, the other saved account. Picking it closes the popup and fills
        // both fields from the saved pair.
        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("alice", text("et_username"));
        assertEquals("a1", text("et_pwd"));

        view("iv_userselect").performClick();
        list = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResUtils.getId(login, "lv_pw"));
        // Deleting through the row's own button removes the account from UserDao and from the list
        // at once, and clears the username field that showed it.
        list.getAdapter().getView(1, null, list).findViewById(ResUtils.getId(login, "ib_delete")).performClick();
        assertEquals(1, list.getCount());
        assertFalse(users().hasUser("alice"));
        assertEquals("", text("et_username"));
    }

    @Test
    public void firstOpeningSyncsTheDevicesAccountsOnce() throws Exception {
        // The server's accounts are keyed by the device id that init read.
        SdkServer.accounts.put("860000000000001", Arrays.asList(new String[]{"u1", "p1"}, new String[]{"u2", "p2"}));
        openForm();

        // The last synced account fills the form, and the other accounts are saved as well.
        assertEquals("u2", text("et_username"));
        assertTrue(users().hasUser("u1"));
        // A second opening must not ask for the config again, so there is exactly one config
        // request in all.
        openForm();
        assertEquals(1, SdkServer.requests("config").size());
    }

    @Test
    public void withTheServerDownLoginEndsInTheServerError() throws Exception {
        // Stopping the server makes the login request fail. The screen reports the generic server
        // error both to the listener and in a Toast.
        SdkServer.stop();
        openForm();
        logIn("alice", "pw");
        SdkHost.await(() -> error != null);

        assertEquals("服务器内部错误，请您联系客服", error.msg);
        assertEquals("服务器内部错误，请您联系客服", ShadowToast.getTextOfLatestToast());
    }
}
