package tsou.lib.common;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import luki.base.AppException;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/** Loads lists from the server in the background and reports them to a listener. */
public class CommonAsyncTask {

    private Context mContext;

    public CommonAsyncTask(Context context) {
        mContext = context;
    }

    /** Loads the ADs of the channel (null: the home's) into the layout, then reports the status. */
    public void taskInitAD(final ADLayout adLayout, String id,
                           final Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
        load(ServersPort.getInstance().AD_List(id), id, new TypeToken<ArrayList<ADBean>>() {
        }.getType(), new Async.TaskStatusListener<AsyncResult<ADBean>>() {
            @Override
            public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result,
                                 Async.LoadedFrom loadedFrom) {
                if (status == AsyncResult.ResultType.SUCCESS) {
                    adLayout.setADs(result.list);
                }
                listener.onResult(status, result, loadedFrom);
            }
        });
    }

    /** Reads the JSON array at url as a list of listType; SUCCESS when the list is not empty. */
    public <T> void load(final String url, final String msg, final Type listType,
                         final Async.TaskStatusListener<AsyncResult<T>> listener) {
        new AsyncTask<Void, Void, AsyncResult<T>>() {
            @Override
            protected AsyncResult<T> doInBackground(Void... params) {
                AsyncResult<T> result = new AsyncResult<T>();
                result.msg = msg;
                try {
                    result.list = new Gson().fromJson(Protocol.getInstance(mContext).getJsonData(url), listType);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(AsyncResult<T> result) {
                listener.onResult(result.list != null && !result.list.isEmpty()
                        ? AsyncResult.ResultType.SUCCESS : AsyncResult.ResultType.FAIL,
                        result, Async.LoadedFrom.NET);
            }
        }.execute();
    }
}
