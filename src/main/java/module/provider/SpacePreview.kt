/*
 * Mutable preview of a space, built by both preview calls in SpaceApiRepository; there only
 * coverUrl can stay null, and the other strings default to empty.
 */
package module.provider

public class SpacePreview(id: Long, coverUrl: String?, name: String, owner: String, createdAt: String, membersCount: Int, mediasCount: Int, joined: Boolean) {
    
    /** instance fields */
    public final var id: Long = id

    public final var coverUrl: String? = coverUrl

    public final var name: String = name

    public final var owner: String = owner

    public final var createdAt: String = createdAt

    public final var membersCount: Int = membersCount

    public final var mediasCount: Int = mediasCount

    public final var joined: Boolean = joined
    
}
