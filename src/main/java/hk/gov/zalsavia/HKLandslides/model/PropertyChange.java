package hk.gov.zalsavia.HKLandslides.model;

/**
 * Names a property of T that has changed.
 */
public class PropertyChange<T> {
    private final String _propertyName;

    public PropertyChange(String propertyName) {
        _propertyName = propertyName;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
