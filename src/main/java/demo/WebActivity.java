package demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app web page for third-party login and other links: loads JsNativeBridge.url, and the page
 * calls back through a JsNativeBridge named "JsNativeBridge".
 */
public class WebActivity extends Activity {

	private static WebActivity webActivity = null;

	public static WebActivity getWebActivity() {
		return webActivity;
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webActivity = this;
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JsNativeBridge(), "JsNativeBridge");
		setContentView(webView);
		webView.loadUrl(JsNativeBridge.url);
	}
}
