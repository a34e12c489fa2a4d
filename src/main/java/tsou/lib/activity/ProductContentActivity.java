/*
 * Shows, as its whole content, the title of the ImageListBean passed under the "bean" extra. The
 * screen expects that extra to be set, as Skip does when it opens this screen.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.bean.ImageListBean;

/** The product screen: shows the product's title. */
public class ProductContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(((ImageListBean) getIntent().getSerializableExtra("bean")).getTitle());
        setContentView(title);
    }
}
