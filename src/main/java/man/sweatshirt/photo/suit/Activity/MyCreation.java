/*
 * Shows the images saved in the app-named folder on external storage as a grid of square cells a
 * third of the screen wide. listImages collects .jpg, .jpeg and .png files newest first, and the
 * adapter decodes each file downsampled to about cell size when its view is asked for. The empty
 * view shows when no file matches.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import man.sweatshirt.photo.suit.R;

public class MyCreation extends Activity implements View.OnClickListener {
    GridView grid;
    int thumbSize;

    // The saved JPEG/PNG images, newest first; empty when the folder is missing.
    private ArrayList<File> listImages() {
        ArrayList<File> images = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or unreadable, so that case loops over
        // an empty array.
        for (File f : files == null ? new File[0] : files) {
            // Lower-casing first makes the match case-insensitive, e.g. IMG.JPG is kept; matches
            // must fit the whole name.
            if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) images.add(f);
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(b.lastModified(), a.lastModified());
                // Files with the same timestamp fall back to reverse name order so the order stays
                // fixed.
                return c != 0 ? c : b.getName().compareTo(a.getName());
            }
        });
        return images;
    }

    private void initViews() {
        thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        grid = findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        grid.setAdapter(new ArrayAdapter<File>(this, 0, listImages()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView thumb = view == null ? new ImageView(getContext()) : (ImageView) view;
                thumb.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position).getPath();
                BitmapFactory.Options o = new BitmapFactory.Options();
                // The first pass reads only the dimensions, without allocating pixels.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                // The longer side over the cell size, at least 1; e.g. 3000 px with 360 px cells
                // gives 8 and a 375 px image, and BitmapFactory rounds any value down to a power
                // of two.
                o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / thumbSize);
                o.inJustDecodeBounds = false;
                thumb.setImageBitmap(BitmapFactory.decodeFile(path, o));
                return thumb;
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initViews();
    }
}
