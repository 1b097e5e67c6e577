/*
 * Callback receiving the file path of the image picked in GalleryView.
 */
package bramevia.photography.photo_collage_photo_editor.custom_gallery_single;

public interface OnImageSelectedListener {
    void onImageSelected(String str);
}
