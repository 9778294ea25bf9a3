package app.common.task;

/**
 * Base of the results and events that tasks send to their handlers; a subclass's type tells what
 * happened.
 */
public class BaseResult {
}
