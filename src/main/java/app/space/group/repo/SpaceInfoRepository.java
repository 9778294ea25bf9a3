package app.space.group.repo;

/**
 * The information and settings of one space.
 */
public interface SpaceInfoRepository {
}
