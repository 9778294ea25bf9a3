package lorriren.ui.convention;

/**
 * Marks a screen that belongs to the signed-in session: such screens are closed when the session
 * ends (logout).
 */
public interface SessionUI {
}
