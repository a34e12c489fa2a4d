package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.bean.ChannelBean;

/** The list screen of a channel: shows the channel's title. */
public class ListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(((ChannelBean) getIntent().getSerializableExtra("bean")).getTitle());
        setContentView(title);
    }
}
