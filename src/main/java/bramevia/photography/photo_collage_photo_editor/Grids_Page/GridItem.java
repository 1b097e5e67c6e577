/*
 * Pairs an id with the image resource shown in one grid cell; both fields are public and mutable.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

public class GridItem {
    public int itemId;
    public Integer imageResId;

    public GridItem(int itemId, Integer imageResId) {
        this.itemId = itemId;
        this.imageResId = imageResId;
    }
}
