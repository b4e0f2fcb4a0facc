/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "launchType"
 * extra. The remote page is loaded when a network is up, otherwise a bundled asset page. onCreate
 * builds the views and then registers a network listener: a default-network callback on Android N
 * and later, or a connectivity broadcast receiver below N. The listener reloads the remote url
 * when connectivity returns. onDestroy unregisters the listener and destroys the WebView. The url,
 * webView and networkErrorView fields are shared by the page setup, the WebView client and the
 * listeners, which check webView for null because uninitWebView clears it.
 */
package com.zalvador.powermanager.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.utils.Executor;
import com.zalvador.powermanager.utils.NetWorkUtil;
import com.zalvador.powermanager.utils.SLog;
import com.zalvador.powermanager.utils.StatusBarUtil;

/**
 * 用户协议
 */
public class UserAgreementActivity extends AppCompatActivity {

    private static final String TAG = "UserAgreementActivity";

    private WebView webView;
    /**
     * Bundled asset page, loaded only when no network is connected at start.
     */
    private String localUrl;
    /**
     * Remote page, loaded at start when online and again by either network listener when
     * connectivity comes back.
     */
    private String url;
    private View networkErrorView;
    /**
     * Non-null only while registered on N and later; regist checks it so repeated calls do not
     * register twice.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Used below N in place of mNetworkCallback, with the same null-means-unregistered rule.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Shown before the first load and hidden in onPageFinished.
     */
    private ContentLoadingProgressBar customLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.statusBar(this.getApplicationContext(), this.getWindow(), false);

        setContentView(R.layout.pic_user_pro);
        // The layout must be set first because initView looks up its views, and the listener is
        // registered after initView so webView and url exist before a callback can reload.
        initView();
        regist(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is destroyed so no further reloads are
        // triggered.
        unRegist(getApplicationContext());
        uninitWebView();
    }

    public void initView() {
        TextView topTitleView = findViewById(R.id.title);
        topTitleView.getPaint().setFakeBoldText(true);
        webView = findViewById(R.id.webview);
        // A transparent background lets the layout show through until the page draws.
        webView.setBackgroundColor(Color.TRANSPARENT);
        networkErrorView = findViewById(R.id.net_error_layout_id);
        customLoading = findViewById(R.id.customLoading);

        findViewById(R.id.set_net_btn).setOnClickListener(view -> openSettingUI());
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        // The indicator acts as the back arrow and closes the screen.
        findViewById(R.id.indicator).setOnClickListener(v -> finish());
        // The settings and client must be in place before loadUrl below so they apply to the first
        // load.
        initWebClient();

        // This needs the launching intent to carry extras, because getExtras() returns null
        // otherwise and this line would throw. Any value other than the exact string "Privacy",
        // including a missing key, selects the agreement page.
        Object privacy = getIntent().getExtras().get("launchType");
        if ("Privacy".equals(privacy)) {
            url = "https://docs.example/legal/privacy.html";
            localUrl = "file:///android_asset/web/privacy.html";
            topTitleView.setText(getString(R.string.user_privacy_title));
        } else {
            url = "https://docs.example/legal/agreement.html";
            localUrl = "file:///android_asset/web/agreement.html";
            topTitleView.setText(getString(R.string.user_pro_title));
        }

        // Both branches show the spinner and hide the error view and differ only in the page; an
        // offline start gets the asset copy, which a listener later replaces with url.
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            customLoading.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            webView.loadUrl(localUrl);
        } else {
            customLoading.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    private void initWebClient() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_DEFAULT uses cached responses according to their HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page cannot pull in http resources; the setter exists only from LOLLIPOP,
            // hence the check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLog.i(TAG, "shouldOverrideUrlLoading url:" + url);
                // Every link is loaded inside this WebView, and returning true stops the default
                // handling, so the explicit loadUrl is what navigates. Empty urls are dropped.
                if (!TextUtils.isEmpty(url))
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SLog.i(TAG, "onPageFinished url:" + url + " progress:" + webView.getProgress());
                // Runs for every finished page, including the asset page and later reloads.
                customLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are only logged; the error view is not shown from here.
                super.onReceivedError(view, request, error);
                SLog.i(TAG, "onReceivedError");
            }
        });

        webView.setOnKeyListener((view, i, keyEvent) -> {
            // Only ACTION_DOWN is handled so one key press steps back once, not twice. With no
            // history, it returns false and the activity handles back and finishes.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
    }

    private void uninitWebView() {
        try {
            if (webView != null) {
                // The field is cleared so callbacks that arrive later skip the reload, and
                // Throwable is caught so onDestroy always completes.
                webView.destroy();
                webView = null;
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "uninitWebView exception ", throwable);
        }
    }

    /**
     * Pre-N listener that reloads url on a connectivity broadcast when a network is connected and
     * hides the error view. A disconnection broadcast is ignored.
     */
    class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || intent.getAction() == null)
                    return;
                if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        if (null != webView) {
                            webView.loadUrl(url);
                        }
                        networkErrorView.setVisibility(View.GONE);
                    }
                }
            } catch (Throwable throwable) {
                SLog.e(TAG, "NetWorkStateReceiver onReceive", throwable);
            }
        }
    }

    /*** 打开系统网络设置 ***/
    private void openSettingUI() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        // Nothing is reloaded on return here; the network listener brings in url once a connection
        // appears.
        startActivityForResult(intent, 0);
    }

    /**
     * 监听网络状态
     */
    private void regist(Context context) {
        // N and later get a default-network callback, and older versions get a CONNECTIVITY_ACTION
        // receiver, each created only once.
        try {
            SLog.i(TAG, "regist network listener");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (connectivityManager == null)
                    return;
                if (mNetworkCallback == null) {
                    // onAvailable also fires right after registration when a default network
                    // already exists, so an online start loads url a second time.
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            try {
                                // NetworkCallback methods run off the main thread, so the WebView
                                // call is posted to the decor view to run on the UI thread.
                                getWindow().getDecorView().post(new Executor.RunNoThrowable() {
                                    @Override
                                    public void rundo() {
                                        if (null != webView) {
                                            webView.loadUrl(url);
                                        }
                                    }
                                });
                            } catch (Throwable throwable) {
                                SLog.e(TAG, "load url exception ", throwable);
                            }
                        }
                    };
                    connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
                }
            } else {
                if (mNetWorkStateReceiver == null) {
                    mNetWorkStateReceiver = new NetWorkStateReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // This registers on the application context passed in by onCreate, which
                    // onDestroy also passes to unRegist, matching the context needed to
                    // unregister.
                    context.registerReceiver(mNetWorkStateReceiver, filter);
                }
            }
        } catch (Throwable throwable) {
            SLog.e(TAG, "regist", throwable);
        }
    }

    /**
     * 取消订阅网络状态变化
     */
    private void unRegist(Context context) {
        // This undoes regist for the same API branch and clears the field, so a second call does
        // nothing and regist could register again.
        try {
            SLog.i(TAG, "unRegist network listener");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (connectivityManager == null)
                    return;
                if (mNetworkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallback);
                    mNetworkCallback = null;
                }
            } else {
                if (mNetWorkStateReceiver != null) {
                    context.unregisterReceiver(mNetWorkStateReceiver);
                    mNetWorkStateReceiver = null;
                }
            }
        } catch (Throwable throwable) {
            SLog.e(TAG, "unRegist", throwable);
        }
    }

}
