/*
 * Fetches a picture's bytes through Protocol on a background task and decodes them. On the main
 * thread it then sets the bitmap either as the image or as the background, depending on which
 * public setter was called.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import tsou.lib.protocol.Protocol;

/** An ImageView that loads its picture or background from an address in the background. */
public class XImageView extends ImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        load(url, false);
    }

    public void setBackgroundURL(String url) {
        load(url, true);
    }

    /** A failed load leaves the view as it is. */
    private void load(final String url, final boolean background) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // The fetch runs in doInBackground because the network call blocks.
                    byte[] data = Protocol.getInstance(getContext()).getData(url);
                    // decodeByteArray returns null for bytes that are not a picture, which then
                    // takes the same path as a failed fetch.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (background) {
                    // setBackground needs API level 16 or above.
                    setBackground(new BitmapDrawable(getResources(), bitmap));
                } else {
                    setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
