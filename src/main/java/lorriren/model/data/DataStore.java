package lorriren.model.data;

/** The signed-in user's stored settings, as the backup screens load them (the session model). */
public interface DataStore {
}
