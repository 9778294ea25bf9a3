package lorriren.model.api.response;

/**
 * The user's people.
 */
public class NPeopleListResponse extends NAbsListResponse<NPeople> {
}
