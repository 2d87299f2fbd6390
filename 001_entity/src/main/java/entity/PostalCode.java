package entity;

/**
 * One ZIP code line of the postal code data, as AddressHelper splits it: zip, city, state. Not a
 * database entity.
 */
public class PostalCode {

    String zip;
    String city;
    String state;

    public PostalCode() {
    }

    public PostalCode(String zip, String city, String state) {
        this.zip = zip;
        this.city = city;
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PostalCode [zip=" + zip + ", city=" + city + ", state=" + state + "]";
    }

}
