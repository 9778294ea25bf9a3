package app.device2;

/** A phone maker's OAID (advertising id) service, known by its name. */
public interface OaidProvider {

    String getName();
}
