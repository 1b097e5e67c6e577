/*
 * Wraps one nullable Integer in a public field that callers can read and overwrite.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

public class BoxedValue {
    public Integer value;
}
