/*
 * Builds list rows for ServiceItem entries, each a LinearLayout tagged with its item and holding a
 * 48 dp icon and the item's name. getView reuses a recycled row only when its tag is the very same
 * item object; otherwise it builds a new row. For a new row it starts a thread that reads the
 * item's image URL, decodes it, and posts the bitmap through the main-looper handler to that row's
 * ImageView. A row click passes its position to the listener given to the constructor.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import man.sweatshirt.photo.suit.Subfile.ServiceItem;

// A row per service: its icon (downloaded in the background) and its name.
public class ServiceAdapter extends BaseAdapter {
    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ServiceClickListener {
        void onServiceClick(int pos);
    }

    Context context;
    ArrayList<ServiceItem> services;
    ServiceClickListener listener;
    /**
     * Bound to the main looper so decoded icons are set on the UI thread rather than on the
     * download thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ServiceAdapter(Context context, ArrayList<ServiceItem> services, ServiceClickListener listener) {
        this.context = context;
        this.services = services;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ServiceItem item = services.get(position);
        // Reuse a row already built for this item, so its icon is not fetched again.
        if (view != null && view.getTag() == item) {
            return view;
        }
        LinearLayout row = new LinearLayout(context);
        row.setTag(item);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels; e.g. density 2.0 gives a 96x96 px icon and 24 px of padding before the
        // name.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        final ImageView image = new ImageView(context);
        row.addView(image, size, size);
        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setPadding(size / 4, 0, 0, 0);
        row.addView(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onServiceClick(position);
            }
        });
        // The network read runs off the UI thread; an IOException only prints a trace and leaves
        // the icon blank, and data that does not decode gives a null bitmap with the same result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(item.getImage()).openConnection().getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return row;
    }
}
