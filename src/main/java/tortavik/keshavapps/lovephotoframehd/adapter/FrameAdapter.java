package tortavik.keshavapps.lovephotoframehd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;

import tortavik.keshavapps.lovephotoframehd.MainActivity;
import tortavik.keshavapps.lovephotoframehd.R;

/**
 * Grid of frame images loaded from drawable resource ids.
 */
public class FrameAdapter extends BaseAdapter {

    public Context context;
    public Activity activity;
    Integer[] frameIds;

    d_2 imageLoader;
    c_2 displayOptions;

    public FrameAdapter(MainActivity activity, Integer[] frameIds) {
        this.context = activity;
        this.activity = activity;
        this.frameIds = frameIds;

        // Initialize ImageLoader with a default configuration
        imageLoader = d_2.a();
        // Sets a default loader configuration here, so this adapter works even if no other screen
        // configured the shared loader first.
        imageLoader.a(e_2.a(activity));

        displayOptions = new c_2.a_2()
                .a(true)
                .b(true)
                .a();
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

        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.grid_frameitem, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.frameImage = (ImageView) rowView.findViewById(R.id.itemframe_img);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        imageLoader.a("drawable://" + frameIds[i], viewHolder.frameImage);
        return rowView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }
}
