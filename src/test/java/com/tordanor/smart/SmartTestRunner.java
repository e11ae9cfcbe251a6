package com.tordanor.smart;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every test: android-all ships a few org.apache.http classes of its own, which the sandbox
 * would prefer to httpclient's; these are left to the test class path so that DefaultHttpClient works.
 */
public class SmartTestRunner extends RobolectricTestRunner {
	private static final String[] HTTP_CLASSES = { "params.HttpParams", "params.HttpConnectionParams",
			"params.CoreConnectionPNames", "conn.ConnectTimeoutException", "conn.scheme.SocketFactory",
			"conn.scheme.LayeredSocketFactory", "conn.scheme.HostNameResolver", "conn.ssl.SSLSocketFactory",
			"conn.ssl.X509HostnameVerifier", "conn.ssl.AbstractVerifier", "conn.ssl.AllowAllHostnameVerifier",
			"conn.ssl.BrowserCompatHostnameVerifier", "conn.ssl.StrictHostnameVerifier" };

	public SmartTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		for (String name : HTTP_CLASSES) {
			builder.doNotAcquireClass("org.apache.http." + name);
		}
		return builder.build();
	}
}
