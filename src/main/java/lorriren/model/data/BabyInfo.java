/*
 * Holds a baby's name, gender code and birthday as a long.
 */
package lorriren.model.data;

public class BabyInfo {

    public long birthday;
    public String name;
    public int gender;

}
