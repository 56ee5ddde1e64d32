package unnamed;

/**
 * Enumeration of possible task statuses.
 */
public enum TaskStatus {
    
    /** Task has not started */
    PENDING,
    
    /** Task is running */
    RUNNING,
    
    /** Task has finished */
    FINISHED;
    
}
