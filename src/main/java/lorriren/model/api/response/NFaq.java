package lorriren.model.api.response;

import java.util.List;

/**
 * One FAQ entry: a name, its answer text and the entries below it.
 */
public class NFaq {
    private String name;
    private String value;
    private List<NFaq> children;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<NFaq> getChildren() {
        return children;
    }
}
