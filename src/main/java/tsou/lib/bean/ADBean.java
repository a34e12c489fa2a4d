/*
 * Serializable record of one banner AD, read from JSON: a title and a logo whose address ADLayout
 * loads as the page picture.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ADBean extends TsouBean {
    private String title;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
