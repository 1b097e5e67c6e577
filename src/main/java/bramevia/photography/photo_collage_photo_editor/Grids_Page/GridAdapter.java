/*
 * Feeds an array of grid items to an AdapterView and shows each item's image resource in an
 * inflated cell. The cell's ImageView is cached in a tag holder, so a recycled cell skips the view
 * lookup. The count, item and id methods treat a null array as empty.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.R;

public class GridAdapter extends BaseAdapter {
    private GridItem[] items;
    private LayoutInflater inflater;
    Context context;

    public GridAdapter(Context context, GridItem[] items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) return items.length;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (items != null && position >= 0 && position < getCount()) return items[position];
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's own itemId, not its position, and an out-of-range position gives 0.
        if (items != null && position >= 0 && position < getCount()) return items[position].itemId;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with attachToRoot false lets the parent attach the cell itself.
            convertView = inflater.inflate(R.layout.custom, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, there is no bounds or null check here; the view asks only for positions
        // below getCount. setImageResource takes an int, so a null imageResId throws when it is
        // unboxed.
        GridItem item = items[position];
        holder.imageView.setImageResource(item.imageResId);
        return convertView;
    }



    /**
     * Only delegates to the base class. The array reference is fixed at construction, so changes
     * show only when the same array's contents change.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView imageView;
    }

}
