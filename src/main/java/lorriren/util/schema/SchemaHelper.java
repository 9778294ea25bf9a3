/*
 * Tells whether a URL resolves to the stream route for a given stream id.
 */
package lorriren.util.schema;

public final class SchemaHelper {
    public static boolean matchStream(SchemaKit schemaKit, String url, long streamId) {
        boolean matchStream = false;
        RouteResult result = schemaKit.match(url);
        if (result != null && result.id == SchemaKit.PATTERN_STREAM){
            try{
                // Group "0" is the stream segment. \w+ also admits letters, so "/streams/abc"
                // throws here and counts as no match.
                if (Long.parseLong(result.param.get("0")) == streamId){
                    matchStream = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return matchStream;
    }

}
