package lorriren.model.data;

/**
 * Payload of NScreenGuideResponse; its callers read none of its fields.
 */
public class ScreenGuide {
}
