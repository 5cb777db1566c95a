/*
 * Persists a twitter4j access token and its secret as two separate preference entries.
 */
package unnamed;

import com.syteno.stencil.utils.PreferencesUtil;

import twitter4j.auth.AccessToken;

public final class TwitterTokenStore {

    public static void saveToken(AccessToken accessToken) {
        PreferencesUtil.set("twitter_oauth_token", accessToken.getToken());
        PreferencesUtil.set("twitter_oauth_token_secret", accessToken.getTokenSecret());
    }

}
