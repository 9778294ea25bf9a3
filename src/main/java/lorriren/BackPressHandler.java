package lorriren;

/** A scene view that takes the back key first; true when it consumed the press. */
public interface BackPressHandler {
    boolean onBackPressed();
}
