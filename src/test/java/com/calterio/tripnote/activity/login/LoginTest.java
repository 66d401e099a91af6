package com.calterio.tripnote.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.wengbase.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Screens.fresh();
	}

	private static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Fills both fields and clicks login, returning the screen so a test can wait on its result or
	 * its dialog.
	 */
	private LoginActivity typeLogin(String name, String password) {
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		Screens.type(login, R.id.login_email_edit, name);
		Screens.type(login, R.id.login_password_edit, password);
		Screens.click(login, R.id.login_button);
		return login;
	}

	@Test
	public void rightPasswordOpensMainAndIsKept() throws Exception {
		String name = Screens.newUser();
		LoginActivity login = typeLogin(name, "pw");
		assertEquals(MainActivity.class.getName(), screenOf(Screens.awaitStarted()));
		assertTrue(login.isFinishing());
		UserAccount restarted = new UserAccount();
		// A new UserAccount loading from storage stands for a restart, and proves the login was
		// saved and not only held in memory.
		assertTrue(restarted.load());
		assertEquals(AppConfig.account.uid, restarted.uid);
		assertEquals(name, restarted.email);
	}

	@Test
	public void refusedOrEmptyLoginStaysWithTheReason() throws Exception {
		String name = Screens.newUser();
		LoginActivity login = typeLogin(name, "wrong");
		Screens.awaitDialog("用户名或密码错误");
		assertEquals(false, AppConfig.account.isLoggedIn());

		login = typeLogin("", "pw");
		Screens.awaitDialog(login.getString(R.string.no_username));
		// A password of one space brings the same message as a missing one.
		login = typeLogin(name, " ");
		Screens.awaitDialog(login.getString(R.string.no_passwd));
		// None of the refused attempts started another screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Screens.click(login, R.id.topbar_leftbutton);
		assertTrue(login.isFinishing());
	}

	private RegisterActivity typeRegister(LoginActivity login, String name) throws Exception {
		Screens.click(login, R.id.register);
		RegisterActivity register = (RegisterActivity) Screens.open(Screens.awaitStarted());
		Screens.type(register, R.id.login_email_edit, name);
		Screens.type(register, R.id.login_password_edit, "pw");
		Screens.type(register, R.id.login_name_edit, "Nick");
		Screens.click(register, R.id.reg_button);
		return register;
	}

	@Test
	public void registerLogsInAndOpensMain() throws Exception {
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		RegisterActivity register = typeRegister(login, "new_" + System.nanoTime());
		// Registering finishes the screen and sets the account's name to the one typed.
		Screens.await(register::isFinishing);
		assertEquals("Nick", AppConfig.account.userName);
		// the result goes back to the login screen, which opens the main screen
		Intent result = shadowOf(register).getResultIntent();
		// The test passes the register screen's result to the login screen itself, then checks
		// that the login screen reacts by opening main.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
				shadowOf(register).getResultCode(), result);
		assertEquals(MainActivity.class.getName(), screenOf(Screens.awaitStarted()));
		assertTrue(login.isFinishing());

		register = typeRegister(Screens.open(LoginActivity.class, new Intent()), Screens.newUser());
		Screens.awaitDialog("该用户名已被注册");
	}

	/** Signs in through the Weibo stand-in as the given Weibo user; returns the screen it leads to. */
	private Activity weiboLogin(String uid) throws Exception {
		System.setProperty("standin.weibo.uid", uid);
		System.setProperty("standin.weibo.name", "wb" + uid);
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		Screens.click(login, R.id.weibo_login);
		Screens.open(Screens.awaitStarted());
		// The first started screen is the Weibo sign-in. Opening it starts the next one, which is
		// returned: the bind screen for a new Weibo user, main for a bound one.
		return Screens.open(Screens.awaitStarted());
	}

	@Test
	public void weiboUserBindsToAnAccountOrRegistersOne() throws Exception {
		String sinaUid = "s" + System.nanoTime();
		SinaLoginBindActivity bind = (SinaLoginBindActivity) weiboLogin(sinaUid);
		Screens.click(bind, R.id.login_button);
		Intent mfwIntent = Screens.awaitStarted();
		Activity mfwLogin = Screens.open(mfwIntent);
		String name = Screens.newUser();
		Screens.type(mfwLogin, R.id.email_edit, name);
		Screens.type(mfwLogin, R.id.password_edit, "pw");
		Screens.click(mfwLogin, R.id.login_button);
		Screens.await(mfwLogin::isFinishing);
		// This sign-in screen's result is passed back to the bind screen by the test, with no
		// intent, as the bind screen would receive it.
		shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent,
				shadowOf(mfwLogin).getResultCode(), null);
		assertEquals(MainActivity.class.getName(), screenOf(Screens.awaitStarted()));
		String uid = AppConfig.account.uid;

		// now bound: the same Weibo user comes straight in
		AppConfig.account.clear();
		Activity main = weiboLogin(sinaUid);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(uid, AppConfig.account.uid);

		// another Weibo user registers a new account with the name typed in
		bind = (SinaLoginBindActivity) weiboLogin("t" + System.nanoTime());
		Screens.click(bind, R.id.register_button);
		Activity register = Screens.open(Screens.awaitStarted());
		Screens.type(register, R.id.username_edit, "Typed");
		Screens.type(register, R.id.email_edit, "wbreg_" + System.nanoTime());
		Screens.type(register, R.id.password_edit, "pw");
		Screens.click(register, R.id.login_button);
		Screens.await(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("Typed", AppConfig.account.userName);

		// The sign-in screen from the bind step is opened again to check that its back button
		// closes it.
		Activity back = Screens.open(mfwIntent);
		Screens.click(back, R.id.topbar_leftbutton);
		assertTrue(back.isFinishing());
	}
}
