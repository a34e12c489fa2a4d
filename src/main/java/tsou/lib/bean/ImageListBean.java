/*
 * Serializable record of one product, read from JSON by field name, holding the iid, title, logo,
 * price2 and numsale fields as strings exactly as the server sends them.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {
    private String iid;
    private String title;
    private String logo;
    private String price2;
    private String numsale;

    public String getIid() {
        return iid;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getPrice2() {
        return price2;
    }

    public String getNumsale() {
        return numsale;
    }
}
