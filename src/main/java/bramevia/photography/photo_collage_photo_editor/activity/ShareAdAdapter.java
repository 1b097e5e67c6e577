package bramevia.photography.photo_collage_photo_editor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.network.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells of an "our apps" list: icon and name. Mode 1 is the main menu's cell, mode 2 the
 * smaller cell of the front and share screens. The icon comes from the local copy when it exists,
 * else from the icon link, else the app icon stands in.
 */
public class ShareAdAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ShareAd> shareAds;
    private final int mode;
    private final ImageLoader imageLoader;

    public ShareAdAdapter(Context context, ArrayList<ShareAd> shareAds, int mode) {
        this.context = context;
        this.shareAds = shareAds;
        this.mode = mode;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return shareAds.size();
    }

    @Override
    public Object getItem(int position) {
        return shareAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    mode == 1 ? R.layout.main_ad_item : R.layout.share_ad_item, parent, false);
        }
        ShareAd ad = shareAds.get(position);
        ((TextView) convertView.findViewById(R.id.ad_app_name)).setText(ad.getAppName());
        ImageView icon = (ImageView) convertView.findViewById(R.id.ad_app_icon);
        if (ad.getLocalIconPath() != null && new File(ad.getLocalIconPath()).exists()) {
            imageLoader.displayImage(ad.getLocalIconPath(), icon, true);
        } else if (ad.getIconLink() != null) {
            imageLoader.displayImage(ad.getIconLink(), icon, true);
        } else {
            icon.setImageResource(R.drawable.app_icon);
        }
        return convertView;
    }
}
