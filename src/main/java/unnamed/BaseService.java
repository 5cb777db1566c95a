package unnamed;

/**
 * Base of the module services that the service registry hands out by type name.
 */
public abstract class BaseService {
}
