/*
 * Public settings type for batches; it adds nothing to the base interface.
 */
package app.perf.batch;

public interface BatchSettings extends BatchSettingsBase  {

}
