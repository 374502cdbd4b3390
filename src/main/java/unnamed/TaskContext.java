package unnamed;

/**
 * A task whose progress is reported: the status descriptors made for it keep it, so that what is shown belongs
 * to that task.
 */
public interface TaskContext {
}
