package lorriren;

/** The address found for a {@link RegeocodeQuery}. */
public class RegeocodeResult {
    public static class Address {
        private final String formattedAddress;

        public Address(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }

    private final RegeocodeQuery query;
    private final Address address;

    public RegeocodeResult(RegeocodeQuery query, Address address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getQuery() {
        return query;
    }

    /** Null when no address is known at the point. */
    public Address getAddress() {
        return address;
    }
}
