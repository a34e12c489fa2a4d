/*
 * Base for list adapters backed by a List. The count, item and id come straight from the list, and
 * the position doubles as the item id. Subclasses build the rows and may read the type and title
 * set through the chainable setType.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** An adapter over a list, carrying the type and title of what it shows. */
public abstract class TsouAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected String mType;
    protected String mTitle;

    public TsouAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public TsouAdapter<T> setType(String type, String title) {
        mType = type;
        mTitle = title;
        return this;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
