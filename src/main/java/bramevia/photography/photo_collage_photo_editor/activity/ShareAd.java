package bramevia.photography.photo_collage_photo_editor.activity;

/**
 * One app of an "our apps" list: its name, icon (link, and a local copy if there is one), store
 * link and version.
 */
public class ShareAd {

    private String appName;
    private String iconLink;
    private String localIconPath;
    private String playStoreLink;
    private int version;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
