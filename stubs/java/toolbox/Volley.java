// Stand-in for a Volley-style HTTP library: the queue factory.
package toolbox;

import android.content.Context;

import volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
