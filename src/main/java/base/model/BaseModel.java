package base.model;

/**
 * Marker for the models shown by base list items.
 */
public interface BaseModel {
}
