/*
 * Id and name of a shop category, read-only through its getters.
 */
package hk.com.fenvolor.mrm.model.wrapper;

public class ShopCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
