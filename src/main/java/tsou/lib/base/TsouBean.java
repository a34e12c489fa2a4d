package tsou.lib.base;

import java.io.Serializable;

/** Base of the beans; Serializable so that they travel in intents. */
public class TsouBean implements Serializable {
}
