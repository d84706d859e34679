/*
 * Holds one country's display name and dialling code, as read from the countries asset by
 * Utility.getCountry.
 */
package app.com.Flipmoney.models;

public class Country {
    String name;
    String dial_code;

    public Country(String name, String dial_code) {
        this.name = name;
        this.dial_code = dial_code;
    }

    public String getName() {
        return name;
    }

    public String getDial_code() {
        return dial_code;
    }
}
