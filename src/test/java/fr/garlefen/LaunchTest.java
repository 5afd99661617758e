package fr.garlefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import com.getcapacitor.BridgeActivity;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class LaunchTest {

    @Test
    public void launcherStartsBridgeOnItsPage() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        var launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        // The activity class comes from the launcher intent rather than being named, and it must
        // extend BridgeActivity for the cast below.
        var main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        var bridge = ((BridgeActivity) Robolectric.buildActivity(main, launch).setup().get()).getBridge();
        // The generated R$xml field and the by-name resource lookup must agree on the config
        // resource id.
        int config = Class.forName(pkg + ".R$xml").getField("config").getInt(null);
        assertEquals(config, app.getResources().getIdentifier("config", "xml", pkg));
        assertEquals("https://localhost", shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The proxy returns the root URL for getUrl and an empty map for every other method, which
        // covers map-typed getters such as request headers.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        var page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
        // The page text is the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains("<h1>Garlefen</h1>") && page.contains("var nativeBridge"));
    }
}
