/*
 * Base for scrolling screens. The constructor calls the subclass's initView, which must set
 * mContainer, and adds that container as the ScrollView's single child. loadChannels fetches a
 * channel list in the background and passes it to onDataAttached on the main thread, but only when
 * the list arrives non-empty. A failed or empty load, or an exception thrown from onDataAttached,
 * leaves the screen unchanged.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.util.ServersPort;

/** A screen that scrolls the view built by initView and fills it with a channel list from the server. */
public abstract class BaseView extends ScrollView implements View.OnClickListener {

    protected Context mContext;
    protected View mContainer;
    protected CommonAsyncTask mCommonAsyncTask;

    public BaseView(Context context) {
        super(context);
        mContext = context;
        mCommonAsyncTask = new CommonAsyncTask(context);
        // initView runs from this constructor, before the subclass's own field initialisers have
        // run, so it must not rely on them.
        initView();
        addView(mContainer);
    }

    protected View inflate(int resource, ViewGroup root) {
        return LayoutInflater.from(mContext).inflate(resource, root);
    }

    /** Loads the channels under the given id (null: the home's) and hands them to onDataAttached. */
    public void loadChannels(String id) {
        // The id also travels as the result's msg, so onDataAttached can tell which channel the
        // list belongs to.
        mCommonAsyncTask.load(ServersPort.getInstance().Channel_List(id), id,
                new TypeToken<ArrayList<ChannelBean>>() {
                }.getType(), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
                    @Override
                    public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
                                         Async.LoadedFrom loadedFrom) {
                        if (status == AsyncResult.ResultType.SUCCESS) {
                            try {
                                onDataAttached(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    protected abstract void initView();

    protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;
}
