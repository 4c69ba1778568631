package store;

/**
 * The item a kind-16 SessionHelper carries.
 */
public class StoreItem {
}
