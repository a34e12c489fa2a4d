package tsou.lib.util;

import tsou.lib.config.TsouConfig;

/** Builds the server's addresses from TsouConfig.SERVER. A null id asks for the home's records. */
public class ServersPort {

    private static final ServersPort instance = new ServersPort();

    public static ServersPort getInstance() {
        return instance;
    }

    public String AD_List(String id) {
        return TsouConfig.SERVER + "ad?id=" + (id == null ? "0" : id);
    }

    public String Channel_List(String id) {
        return TsouConfig.SERVER + "channel?id=" + (id == null ? "0" : id);
    }

    public String Pro_List(String id, int page) {
        return TsouConfig.SERVER + "product?id=" + id + "&page=" + page;
    }
}
