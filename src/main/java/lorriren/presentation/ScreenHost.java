package lorriren.presentation;

/**
 * A host that a ControllerContext creates for the screens shown in it.
 */
public interface ScreenHost {
}
