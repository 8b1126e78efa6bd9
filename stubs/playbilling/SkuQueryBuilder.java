// Stand-in for Play Billing's SkuDetailsParams and its builder: the product type and ids asked for.
package playbilling;

import java.util.ArrayList;

public final class SkuQueryBuilder {
    public String skuType;
    public ArrayList<String> skus;

    /** The finished query. */
    public SkuQueryBuilder build() {
        return this;
    }
}
