/*
 * Pairs a country name with its code, built by a no-argument constructor.
 */
package lorriren.model.data;

public class Country {
    public String name;
    public String code;

    public Country() {
    }
}
