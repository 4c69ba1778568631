/*
 * Named group holding a fixed name and an untyped, mutable list of items.
 */
package app.util;

import java.util.ArrayList;

public final class BenefitCategory {
    public final String name;
    public final ArrayList items = new ArrayList<>();

    public BenefitCategory(String name) {
        this.name = name;
    }
}
