/*
 * Serializable context object that holds a mutable label string. The shared instances lib, backup,
 * pick and feed are created once.
 */
package app.asset.query;

import java.io.Serializable;

public class MosaicContext implements Serializable {

    public static final MosaicContext lib = new MosaicContext("lib");
    public static final MosaicContext backup = new MosaicContext("backup");
    public static final MosaicContext pick = new MosaicContext("pick");
    public static final MosaicContext feed = new MosaicContext("feed");

    public String label;

    public MosaicContext(String label) {
        this.label = label;
    }
}
