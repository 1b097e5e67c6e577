/*
 * Holds five process-wide boolean flags in public static fields, each starting false and changed
 * only by code outside this class.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

public class FlagState {
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
}
