package lorriren.model.api.response;

/**
 * Payload of NCVResponse; its callers read none of its fields.
 */
public class NCV {
}
