/*
 * Supplies grid cells that each show one frame image, taking drawable resource IDs from an array
 * and loading them through the shared ImageLoader. Cells are recycled through a ViewHolder kept in
 * the view's tag, and the position serves as both the item and the ID.
 */
package tortavik.keshavapps.lovephotoframehd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tortavik.keshavapps.lovephotoframehd.MainActivity;
import tortavik.keshavapps.lovephotoframehd.R;

public class FrameAdapter extends BaseAdapter {

    public Context context;
    public Activity activity;
    Integer[] frameIds;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * The MainActivity supplies both the context and the layout inflater that getView uses.
     */
    public FrameAdapter(MainActivity activity, Integer[] frameIds) {
        this.context = activity;
        this.activity = activity;
        this.frameIds = frameIds;

        // Initialize ImageLoader with a default configuration
        imageLoader = ImageLoader.getInstance();
        // Configures the process-wide singleton with library defaults. StartActivity.onCreate also
        // initialises this same instance.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }



    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View rowView = view;
        ViewHolder viewHolder;

        // A recycled row already has its ViewHolder in the tag, so only new rows are inflated and
        // searched for the image view.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.grid_frameitem, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.frameImage = rowView.findViewById(R.id.itemframe_img);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        imageLoader.displayImage("drawable://" + frameIds[i], viewHolder.frameImage);
        return rowView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }
}
