package tsou.lib.bean;

import java.util.List;

/** What a load brought: the list read from the server and the id it was asked for. */
public class AsyncResult<T> {

    public enum ResultType {
        SUCCESS, FAIL
    }

    public String msg;
    public List<T> list;
}
