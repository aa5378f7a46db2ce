/*
 * Pairs a category id with a name. It can be built empty or with both values, and has no setters
 * afterwards.
 */
package hk.com.fenvolor.mrm.model.wrapper;

public class PromotionCategory {
    private int id;
    private String name;

    public PromotionCategory() {
    }

    public PromotionCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
