/*
 * Checks that the first-start request reaches the server with platform "android" and is not sent
 * again when onCreate runs a second time.
 */
package com.pridania.app;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	static final String FIRST = "www.appplatform.example/api_index/index/device/android/version/2.0/mod/common/act/first_start";
	static StubServer server;

	/** 在应用创建（第一次启动）之前就开好服务 */
	@BeforeClass
	public static void startServer() throws Exception { server = StubServer.start(); }

	@Test
	public void firstStartInfoGoesOutOnTheFirstStartOnly() throws Exception {
		// Polls up to 100 times at 30 ms, about 3 s, because the request arrives asynchronously
		// after startup.
		for (int i = 0; i < 100 && server.received(FIRST).isEmpty(); i++) Thread.sleep(30);
		assertEquals("android", server.received(FIRST).get(0).params.getString("platform"));
		// 之后的启动
		((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
		// Leaves 300 ms for any second request to arrive before the count is checked.
		Thread.sleep(300);
		assertEquals(1, server.received(FIRST).size());
	}
}
