/*
 * Starts the list or product screens from a held Context. The given beans and values are packed
 * into the intent as extras so the target activity can read them back; beans can travel this way
 * because TsouBean is Serializable.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ListActivity;
import tsou.lib.activity.ProductContentActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;

/** Opens the app's screens, handing them what they were given as extras. */
public class Skip {

    private Context mContext;

    public Skip(Context context) {
        mContext = context;
    }

    public void skipToListActivity(ChannelBean bean) {
        mContext.startActivity(new Intent(mContext, ListActivity.class).putExtra("bean", bean));
    }

    public void skipToProductContentActivity(String id, String type, String flag, String title,
                                             TsouBean bean, TsouBean data) {
        // ProductContentActivity reads only the "bean" extra; the id, type, flag, title and data
        // values ride along under their own keys.
        mContext.startActivity(new Intent(mContext, ProductContentActivity.class)
                .putExtra("id", id).putExtra("type", type).putExtra("flag", flag)
                .putExtra("title", title).putExtra("bean", bean).putExtra("data", data));
    }
}
