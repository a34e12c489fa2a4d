/*
 * Declares the callback that receives a finished load's status, its result and where it came from.
 */
package tsou.lib.common;

import tsou.lib.bean.AsyncResult;

public class Async {

    public enum LoadedFrom {
        NET
    }

    public interface TaskStatusListener<T> {
        void onResult(AsyncResult.ResultType status, T result, LoadedFrom loadedFrom);
    }
}
