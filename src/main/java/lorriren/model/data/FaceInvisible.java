package lorriren.model.data;

/**
 * A face that the user hid from the people list; the element type of PeopleClusterListScreen's done event.
 */
public class FaceInvisible {
}
