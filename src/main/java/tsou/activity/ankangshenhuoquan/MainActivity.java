package tsou.activity.ankangshenhuoquan;

import android.app.Activity;
import android.os.Bundle;

import tsou.lib.config.StaticConstant;
import tsou.view.OtherView;

/** The launcher: shows the home screen and loads the home channels into it. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
        OtherView otherView = new OtherView(this);
        setContentView(otherView);
        otherView.loadChannels(null);
    }
}
