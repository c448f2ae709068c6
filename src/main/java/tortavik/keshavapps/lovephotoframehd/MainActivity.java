/*
 * Shows a grid of the three frame drawables: onCreate inflates activity_main, finds the GridView
 * gv_frames in it and hands it a FrameAdapter built over frameIds.
 */
package tortavik.keshavapps.lovephotoframehd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import tortavik.keshavapps.lovephotoframehd.adapter.FrameAdapter;

/**
 * Frames screen: a grid of the frame images.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Array order is grid order; the frames-screen test expects exactly three cells here.
     */
    Integer[] frameIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, which would otherwise return null.
        setContentView(R.layout.activity_main);

        GridView frameGrid = findViewById(R.id.gv_frames);
        frameGrid.setAdapter(new FrameAdapter(this, frameIds));
    }
}
