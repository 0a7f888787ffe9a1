package SESSION_ENABLED.SESSION_ENABLED.support.model.model;

/**
 * The category a reported message belongs to; a reporter (support ButtonItem) says through
 * matches whether it takes messages of a category.
 */
public final class Category {
}
