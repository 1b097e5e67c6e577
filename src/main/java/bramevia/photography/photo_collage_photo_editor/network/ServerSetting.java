package bramevia.photography.photo_collage_photo_editor.network;

/**
 * The one setting that points the download hosts named in the code at another server (on this machine, the stand-in
 * server of stubs/server): the Java system property "collage.server", e.g. "http://127.0.0.1:8080".
 */
public class ServerSetting {
    public static final String PROPERTY = "collage.server";

    /** The literal URL unchanged when the setting is unset; else its scheme+host(+port) replaced by the set base. */
    public static String url(String literal) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.length() == 0) {
            return literal;
        }
        int hostStart = literal.indexOf("://");
        int pathStart = literal.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return pathStart < 0 ? base : base + literal.substring(pathStart);
    }
}
