/*
 * Adapts three parallel lists to a RecyclerView. items supplies a path or an ad for each position,
 * itemKinds picks that position's view type, and a sparse array of selected positions sets the
 * checked state of image cells. Clicks and long clicks are passed on to the listener by adapter
 * position. Selection changes only through toggleSelection and clearSelections, and both notify
 * the adapter so the affected rows rebind. Ad rows are rebuilt on each bind in an emptied
 * container.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.network.ImageLoader;

import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-images grid of Gallery over its three parallel lists (ids, items, kinds). An item whose
 * kind is null is an image path (view type 0, a square cell of half the width); any other kind is
 * an ad slot (view type 1, a full row), empty until an ad fills it. Image positions can be
 * selected.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterListener {
        interface ItemClickListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }

    private final Context context;
    private final AdapterListener.ItemClickListener listener;
    private final List<Object> items;
    private final List<Object> itemKinds;
    /**
     * Integer half of the given width, so two square image cells fill a row; for example, width
     * 1080 gives 540 px cells, and 1081 also gives 540.
     */
    private final int cellSize;
    private final ImageLoader imageLoader;
    /**
     * Keys are adapter positions. Only true entries are kept, because toggleSelection deletes a
     * key instead of storing false, so size() is the selected count.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public GalleryAdapter(Context context, AdapterListener.ItemClickListener listener, List<Object> itemIds,
                          List<Object> items, List<Object> itemKinds, int width, boolean online) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.itemKinds = itemKinds;
        cellSize = width / 2;
        imageLoader = new ImageLoader(context);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemKinds needs an entry for every position in items, or get throws.
        return itemKinds.get(position) == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                viewType == 0 ? R.layout.gallery_item : R.layout.gallery_ad_item, parent, false);
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the view is created. It
                // can be NO_POSITION (-1) while an adapter update is pending.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (getItemViewType(position) == 0) {
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.gallery_image);
            // The square size is set on every bind, on the cell's existing layout params.
            image.getLayoutParams().width = cellSize;
            image.getLayoutParams().height = cellSize;
            imageLoader.displayImage((String) item, image, true);
            ((CheckableLinearLayout) holder.itemView).setChecked(selectedItems.get(position));
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView.findViewById(R.id.gallery_ad_container);
        // A recycled ad row may still hold an earlier ad's views. An item that is neither ad class
        // leaves the row empty, as an unfilled slot does.
        container.removeAllViews();
        if (item instanceof NativeAppInstallAd) {
            NativeAppInstallAd ad = (NativeAppInstallAd) item;
            bindAd(container, R.layout.ad_app_install2, ad.getHeadline(), ad.getBody(), ad.getCallToAction())
                    .setNativeAd(ad);
        } else if (item instanceof NativeContentAd) {
            NativeContentAd ad = (NativeContentAd) item;
            bindAd(container, R.layout.ad_content, ad.getHeadline(), ad.getBody(), ad.getCallToAction())
                    .setNativeAd(ad);
        }
    }

    /**
     * Inflates the layout with the container's params and registers the headline, body and
     * call-to-action views as the ad's asset views before filling their text. The layout is added
     * to the container, and the NativeAdView is returned so the caller can attach the ad with
     * setNativeAd.
     */
    private NativeAdView bindAd(FrameLayout container, int layout, CharSequence headline, CharSequence body,
                                CharSequence callToAction) {
        View adLayout = LayoutInflater.from(context).inflate(layout, container, false);
        NativeAdView adView = (NativeAdView) adLayout.findViewById(R.id.ad);
        // Only ad_app_install2 selects the appinstall ids; any other layout uses the contentad
        // ids.
        boolean appInstall = layout == R.layout.ad_app_install2;
        adView.setHeadlineView(adView.findViewById(appInstall ? R.id.appinstall_headline : R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(appInstall ? R.id.appinstall_body : R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(
                appInstall ? R.id.appinstall_call_to_action : R.id.contentad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(headline);
        ((TextView) adView.getBodyView()).setText(body);
        ((TextView) adView.getCallToActionView()).setText(callToAction);
        container.addView(adLayout);
        return adView;
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Only this row rebinds, which refreshes its checked state.
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row rebinds, since any number of positions may have been checked.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Positions come back in ascending order, because SparseBooleanArray keeps its keys sorted.
     * Each call builds a new list.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }
}
