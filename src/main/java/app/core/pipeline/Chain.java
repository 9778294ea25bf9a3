package app.core.pipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One run of a resource-update pipeline: the input that each of its stages received, kept by the
 * stage's type so that listeners of later stages can read it.
 */
public class Chain<T> {
    private final Map<Class<?>, Object> inputs = new ConcurrentHashMap<>();

    public void setInput(Class<?> stage, Object input) {
        inputs.put(stage, input);
    }

    /** The input of the stage, or null when the run has not reached it. */
    @SuppressWarnings("unchecked")
    public <I> I getInput(Class<?> stage) {
        return (I) inputs.get(stage);
    }
}
