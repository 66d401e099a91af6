package com.calterio.wengbase.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.activity.setting.AboutActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

/**
 * A screen hears of a refused request as a completed one (what 2), of a lost connection as a failure
 * (what 3), and of a lapsed login through the need-login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFlowTest {
	static class Probe extends BaseTask {
		final String action, url;
		boolean parsed;

		Probe(String action, String url) {
			this.action = action;
			this.url = url;
		}

		@Override
		protected void clear2() {
		}

		@Override
		protected boolean parseBody(DataRequestTask task, JSONObject json) {
			parsed = true;
			return true;
		}

		@Override
		public String getApiName() {
			return action;
		}

		@Override
		protected DataRequestTask createModel() {
			HttpTask task = new HttpTask();
			task.setRequestBody(getApiName());
			task.setMethod(1);
			task.setUrl(url);
			HashMap params = buildParams(getApiName());
			params.put("x_auth_username", "nobody");
			params.put("x_auth_password", "wrong");
			task.setParams(params);
			return task;
		}
	}

	private final Message result = new Message();

	@Before
	public void startServer() {
		StandIn.start();
	}

	private Probe send(String action, String url) throws Exception {
		Probe probe = new Probe(action, url);
		Handler screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2 || msg.what == 3) {
					result.copyFrom(msg);
				}
			}
		};
		RequestManager.getInstance().enqueueWrite(probe.newRequest(), screen);
		for (int i = 0; i < 500 && result.what == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return probe;
	}

	private Probe login() throws Exception {
		return send("Login", "https://m.travelsite.example/api/common/account.php");
	}

	@Test
	public void serverRefusalArrivesAsCompletedRequestWithInfo() throws Exception {
		Probe login = login();
		assertEquals(2, result.what);
		assertEquals(0, login.getStatus());
		assertEquals("用户名或密码错误", login.getInfo());
		assertNull(((DataRequestTask) result.obj).getError());
		assertFalse(login.parsed);
	}

	@Test
	public void lostConnectionArrivesAsFailureWithError() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			login();
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals(3, result.what);
		assertNotNull(((DataRequestTask) result.obj).getError());
	}

	@Test
	public void needLoginStatusOpensLoginDialogOnOpenScreen() throws Exception {
		Robolectric.buildActivity(AboutActivity.class).setup();
		send("GetMsgList", "http://m.travelsite.example/api/travelnote/api.php");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
