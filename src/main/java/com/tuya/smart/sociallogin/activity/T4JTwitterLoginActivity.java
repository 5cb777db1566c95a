/*
 * Logs in to Twitter with the OAuth 1.0a three-legged flow shown in a WebView. onCreate sets the
 * consumer key and secret from the intent, and a worker thread fetches a request token and loads
 * its authorization page. When the page redirects to the callback URL, the WebViewClient catches
 * it, and onAuthorized trades the verifier for an access token on a second thread. Every outcome
 * is posted back with runOnUiThread to set the result and finish.
 */
package com.tuya.smart.sociallogin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sociallogin.R;
import com.syteno.stencil.base.activity.BaseActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import unnamed.TwitterTokenStore;

/**
 * Signs in with Twitter (OAuth 1.0a through twitter4j): the user authorizes the app on Twitter's
 * page, then the access token goes back to the caller with result code 1 (extras "tocken" and
 * "tokensecret"). Anything else ends with RESULT_CANCELED.
 */
public class T4JTwitterLoginActivity extends BaseActivity {

    private static final String TAG = "T4JTwitterLoginActivity";
    /**
     * Used both when requesting the token and when checking redirects, so a redirect is caught
     * only when the two uses match.
     */
    private static final String CALLBACK_URL = "tuyasmart://twitter_login";

    private Twitter twitter;
    private RequestToken requestToken;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sociallogin_activity_twitter_login);
        webView = (WebView) findViewById(R.id.twitter_login_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the callback redirect is taken over; returning false lets the WebView load
                // every other page, such as the sign-in form, itself.
                if (url.startsWith(CALLBACK_URL)) {
                    onAuthorized(Uri.parse(url).getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }
        });
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(getIntent().getStringExtra("twitter_consumer_key"),
                getIntent().getStringExtra("twitter_consumer_secret"));
        // getOAuthRequestToken does network I/O, which Android forbids on the main thread, so it
        // runs on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    final String url = requestToken.getAuthorizationURL();
                    // WebView must be used from the UI thread, so the load is posted back to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                } catch (TwitterException e) {
                    fail(e);
                }
            }
        }).start();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * A missing verifier means the user denied the app.
     */
    private void onAuthorized(final String verifier) {
        // requestToken is still null if its fetch failed or has not finished yet; in that case, as
        // with a missing verifier, the page cancels.
        if (verifier == null || requestToken == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trades the request token and the verifier for the access token, again off
                    // the UI thread because it uses the network.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    TwitterTokenStore.saveToken(accessToken);
                    final Intent data = new Intent();
                    data.putExtra("tocken", accessToken.getToken());
                    data.putExtra("tokensecret", accessToken.getTokenSecret());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tokens come back with result code 1, not RESULT_OK (-1), so the
                            // caller must test for 1.
                            setResult(1, data);
                            finish();
                        }
                    });
                } catch (TwitterException e) {
                    fail(e);
                }
            }
        }).start();
    }

    /**
     * Logs the message and cancels; runOnUiThread lets either worker thread call this.
     */
    private void fail(Exception e) {
        L.e(TAG, "twitter login failed: " + e.getMessage());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
