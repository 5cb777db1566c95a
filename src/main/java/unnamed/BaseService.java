package unnamed;

/**
 * Base of the micro-services that modules look up by their type's name in ServiceLocator (the
 * "services" map of the app config names the class that serves each).
 */
public abstract class BaseService {
}
