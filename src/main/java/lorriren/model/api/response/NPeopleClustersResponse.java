package lorriren.model.api.response;

/**
 * The face clusters not yet named as people.
 */
public class NPeopleClustersResponse extends NAbsListResponse<NPeopleCluster> {
}
