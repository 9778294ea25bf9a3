// Stand-in for the older (7.x) view-binding annotation, which the one served version of the library
// (8.8.1) lacks: marks a field that the class's X$$ViewBinder fills with the view of the given id.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
