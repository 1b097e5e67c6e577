package bramevia.photography.photo_collage_photo_editor.photo_frames;

/**
 * One downloadable item of an online list (frame, sticker or background): its id (also the
 * saved file's name), image URL, thumbnail URL and whether the user ticked it.
 */
public class BackgroundItem {

    private String id;
    private String url;
    private String thumbUrl;
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
