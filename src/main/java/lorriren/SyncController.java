package lorriren;

/**
 * The sync status row's handle on the session's sync; the row makes one for itself and asks it for
 * nothing yet.
 */
public class SyncController {
}
