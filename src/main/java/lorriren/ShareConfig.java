package lorriren;

/** Where a share starts from, reported with each share the share bars and dialogs make. */
public class ShareConfig {
    public final String source;

    public ShareConfig(String source) {
        this.source = source;
    }
}
