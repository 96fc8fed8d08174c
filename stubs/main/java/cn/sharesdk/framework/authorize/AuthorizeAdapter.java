package cn.sharesdk.framework.authorize;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): the hook an app subclasses to adjust the
 * authorize page. No authorize page exists behind the stand-in, so it only keeps what the
 * subclass asked for.
 */
public class AuthorizeAdapter {
    private boolean shareSDKLogoHidden;

    /**
     * Called when the authorize page is created; subclasses adjust the page here.
     */
    public void onCreate() {
        shareSDKLogoHidden = false;
    }

    public void hideShareSDKLogo() {
        shareSDKLogoHidden = true;
    }
}
