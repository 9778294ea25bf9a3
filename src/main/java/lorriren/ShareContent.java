package lorriren;

/**
 * The title and description of a share to a social platform, made by {@link ShareContentFactory} from the
 * platform's templates and filled with the caller's arguments, or set directly with the link it shares.
 */
public class ShareContent {
    public String title;
    public String description;
    public String url;
    public String link;
    public String imageUrl;

    private final String titleFormat;
    private final String descriptionFormat;

    public ShareContent(String titleFormat, String descriptionFormat) {
        this.titleFormat = titleFormat;
        this.descriptionFormat = descriptionFormat;
        this.title = titleFormat;
        this.description = descriptionFormat;
    }

    public ShareContent() {
        this("", "");
    }

    /** Fills the templates' %1$s, %2$s... with the arguments in order. */
    public void applyArgs(Object... args) {
        title = String.format(titleFormat, args);
        description = String.format(descriptionFormat, args);
    }

    public void applyArg(Object arg) {
        applyArgs(arg);
    }

    public void setExtra(Object... args) {
        applyArgs(args);
    }
}
