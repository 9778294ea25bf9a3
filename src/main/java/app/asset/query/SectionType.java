/*
 * MosaicContext subclass that adds named section contexts, each a shared static instance holding
 * its label string. The fields are typed as MosaicContext, so callers see them only through that
 * type. Neither class overrides equals, so two instances with the same label are still unequal.
 */
package app.asset.query;

public class SectionType extends MosaicContext {
    public static final MosaicContext noBackup = new SectionType("no_backup");
    public static final MosaicContext download = new SectionType("download");
    public static final MosaicContext directory = new SectionType("directory");
    public static final MosaicContext people = new SectionType("people");
    public static final MosaicContext moment = new SectionType("moment");
    public static final MosaicContext album = new SectionType("album");
    public static final MosaicContext tag = new SectionType("tag");
    public static final MosaicContext recycler = new SectionType("recycler");
    public static final MosaicContext momentEvaluate = new SectionType("moment_evaluate");
    /**
     * SectionType.feed hides MosaicContext.feed. Both have the label "feed" but are separate
     * objects, so an equality check between them fails.
     */
    public static final MosaicContext feed = new SectionType("feed");
    public static final MosaicContext search = new SectionType("search");
    public static final MosaicContext localNew = new SectionType("local_new");
    public static final MosaicContext hidden = new SectionType("hidden");
    public static final MosaicContext favorite = new SectionType("favorite");
    public static final MosaicContext video = new SectionType("video");
    public static final MosaicContext screenshot = new SectionType("screenshot");
    public static final MosaicContext gif = new SectionType("gif");
    public static final MosaicContext cloudDirectory = new SectionType("cloud_directory");
    public static final MosaicContext location = new SectionType("location");
    public static final MosaicContext entity = new SectionType("entity");
    public static final MosaicContext shareSpace = new SectionType("share_space");
    public static final MosaicContext privacy = new SectionType("privacy");
    public static final MosaicContext othersClean = new SectionType("others_clean");
    /**
     * Several labels differ from their field names, such as midaTra with "big_asset_clean" and
     * dorneRen with "fast_arrange"; code matching on labels must use the label string.
     */
    public static final MosaicContext midaTra = new SectionType("big_asset_clean");
    public static final MosaicContext similarClean = new SectionType("similar_clean");
    public static final MosaicContext dorneRen = new SectionType("fast_arrange");
    public static final MosaicContext gallery = new SectionType("gallery");

    public SectionType(String label) {
        super(label);
    }
}
