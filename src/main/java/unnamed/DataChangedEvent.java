package unnamed;

/**
 * 通过事件总线发布的事件
 */
public class DataChangedEvent {
}
