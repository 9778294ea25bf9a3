package app.account.usecase;

/**
 * Empty type with no fields or methods.
 */
public class SyncResult {
}
