package lorriren.model.data;

/** A group of media; its type names how BlingActivity renders a custom result. */
public class MediaGroup {
    public enum MediaGroupType {
    }
}
